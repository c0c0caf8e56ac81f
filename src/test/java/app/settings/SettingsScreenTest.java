package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drabedex.cymevik.application.ChimeApplication;
import com.drabedex.cymevik.free.AdsHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import res.ViewIds;

/** The settings screen (9) opens from the main activity, and a row writes its preference. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @Test
    public void theWearRowWritesItsDeviceProtectedPreference() {
        startup.AppVersion.startScreen = 0;
        AdsHostActivity activity = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.presenter.navigator.showScreen(9);
        ShadowLooper.idleMainLooper();
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
        assertEquals(9, startup.AppVersion.startScreen);

        boolean before = ChimeApplication.getDeviceProtectedPrefs(activity).getBoolean("ac", false);
        settings.autoToggle.outerContainer.performClick();
        assertEquals(!before, ChimeApplication.getDeviceProtectedPrefs(activity).getBoolean("ac", false));
        assertTrue(activity.presenter.navigator.handleBackPressed(null));
    }
}
