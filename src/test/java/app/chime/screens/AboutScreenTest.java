/*
 * Starts AdsHostActivity through SettingsScreenTest.start and reaches each screen by a navigator
 * call or a menu click. It then clicks rows and reads what the activity started through its
 * Robolectric shadow. Most rows start a chooser, so the inner intent is taken from EXTRA_INTENT
 * before its action, type, recipient or subject is checked.
 */
package app.chime.screens;

import static app.settings.SettingsScreenTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drabedex.cymevik.free.AdsHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The about screen (3) opens from the main menu; its rows share the app, write a mail, rate it and open the store.
 * The migration screen (16) mails support.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    @Test
    public void theMigrationScreenMailsSupport() {
        AdsHostActivity activity = start();
        // The navigator is called directly instead of through a menu; idling lets the fragment
        // transaction finish before the button is looked up.
        activity.presenter.navigator.showScreen(16);
        ShadowLooper.idleMainLooper();
        activity.findViewById(res.ViewIds.qmxaq_bdqjxhipn_pycLuiz).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is followed by
        // exactly one read in the order the intents were started.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void eachRowStartsItsAction() {
        AdsHostActivity activity = start();
        // Clicking the menu item with this id opens the about screen as the main menu does.
        shadowOf(activity).clickMenuItem(res.ViewIds.qmr_yzcp_exwn_aocziAbk);
        ShadowLooper.idleMainLooper();
        SettingsFragment about = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(res.ViewIds.afxb_gptDwqoims);

        about.primaryPreference.outerContainer.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());

        about.emailPreference.outerContainer.performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The spaces on both sides make the subject hold the version as a separate word, not as
        // part of a longer number.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(" 15.4.0 "));

        about.aboutPreference.outerContainer.performClick();
        // This row starts its view intent directly, with no chooser around it.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        about.ratePreference.outerContainer.performClick();
        ShadowLooper.idleMainLooper();
        // The rate row starts no activity; it adds a dialogs.ConfigActivity fragment under the
        // blank tag, which the looper idle above commits.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("") instanceof dialogs.ConfigActivity);
    }
}
