/*
 * Checks the program's start under Robolectric. The application must be the free variant, and the
 * launch intent must resolve to the ads host, which shows the category list in its main container
 * under a toolbar set as the action bar. Two more entry activities must start, and the string
 * lookup helper must follow a locale change. The start screen number is static, so it is zeroed
 * before each test.
 */
package com.drabedex.cymevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.chime.ui4.ChimeListFragment;
import app.helpers.ObjectUtils;

import com.drabedex.cymevik.application.ChimeApplication;
import com.drabedex.cymevik.free.AdsHostActivity;
import com.drabedex.cymevik.free.FreeChimeApplication;

import data.store.AppHelper;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import res.ViewIds;

/** The program's start: the Application, the launcher activity and its first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** A new process: no screen shown yet (the screen number is process-wide state). */
    @org.junit.Before
    public void newProcess() {
        startup.AppVersion.startScreen = 0;
    }

    @Test
    public void launcherShowsTheCategoryListUnderItsToolbar() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FreeChimeApplication);
        // The app helper's launcher class must agree with the manifest's launcher, which the next
        // lines check.
        assertSame(AdsHostActivity.class, ChimeApplication.instance.appHelper.launcherActivityClass);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(AdsHostActivity.class.getName(), launch.getComponent().getClassName());

        AdsHostActivity activity = Robolectric.buildActivity(AdsHostActivity.class, launch).setup().get();
        // Runs fragment transactions posted during setup, so the screen is in place before it is
        // looked up.
        ShadowLooper.idleMainLooper();
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
        assertTrue(screen instanceof ChimeListFragment);
        Toolbar toolbar = activity.findViewById(ViewIds.afxb_odjvtxf);
        assertNotNull(activity.getSupportActionBar());
        assertSame(toolbar, activity.toolbar);
    }

    @Test
    public void notificationTargetAndSettingsActivitiesStartTheSameWay() {
        // Built only to show that it starts without throwing; the activity is not kept.
        Robolectric.buildActivity(com.drabedex.cymevik.free.FreeMainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        com.drabedex.cymevik.free.FreeSettingsActivity settings =
                Robolectric.buildActivity(com.drabedex.cymevik.free.FreeSettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims)
                instanceof app.settings.SettingsFragment2);
    }

    @Test
    public void stringLookupReadsTheResourceAndFollowsTheLocale() {
        assertNotNull(AppHelper.instance);
        int id = R.string.abc_action_bar_home_description;
        // The default Locale and the resource qualifiers change together, so the lookup and
        // getString see the same language.
        Locale.setDefault(Locale.US);
        RuntimeEnvironment.setQualifiers("en-rUS");
        assertEquals("Navigate home", ObjectUtils.getAppHelperString(id, RuntimeEnvironment.getApplication()));
        Locale.setDefault(Locale.GERMANY);
        RuntimeEnvironment.setQualifiers("de-rDE");
        assertEquals(RuntimeEnvironment.getApplication().getString(id),
                ObjectUtils.getAppHelperString(id, RuntimeEnvironment.getApplication()));
        // The German text must differ from the English one, or a lookup that still returned the
        // English value would pass the check above.
        assertTrue(!"Navigate home".equals(RuntimeEnvironment.getApplication().getString(id)));
    }
}
