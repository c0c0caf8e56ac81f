/*
 * Robolectric tests of the screen opened by showScreen(14) while no network is active. The first
 * test waits for the list to be filled, then checks the row count, the header text, the store
 * intent a row click starts, the banner case for an app outside the catalogue, and an empty
 * config. The second test holds background AsyncTask work on a paused executor. It checks that a
 * pause and resume during loading still ends with a filled list, and that a later pause and resume
 * starts no new load. Both tests set the static startup.AppVersion.startScreen before building the
 * activity.
 */
package promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.AppConfig;
import app.catalog.AppEntry;
import app.promo2.PromoViewHolder;

import com.drabedex.cymevik.free.AdsHostActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The "more apps" screen (14): offline it lists the bundled catalogue, and a row opens the store with the referrer. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Test
    public void offlineTheCatalogueAssetIsListedAndARowOpensTheStore() throws Exception {
        // The field is static and outlives a test, so it is set before the activity is built.
        startup.AppVersion.startScreen = 0;
        AdsHostActivity activity = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        // Cleared after setup but before showScreen, so the screen is created while no network is
        // active.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.presenter.navigator.showScreen(14);
        // Runs queued main-thread work, such as a pending fragment transaction, before the
        // fragment is looked up.
        ShadowLooper.idleMainLooper();
        PromoFragment screen = (PromoFragment) activity.getSupportFragmentManager().findFragmentById(res.ViewIds.afxb_gptDwqoims);
        RecyclerView list = screen.appList;
        // The adapter arrives only after background work posts back, so this polls up to 50 times,
        // 100 ms apart (about 5 s), idling the looper each time.
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // One group header and the catalogue's eight apps.
        assertEquals(9, list.getAdapter().getItemCount());
        // The list creates view holders only once measured and laid out; the tall layout lets the
        // positions asked for below be bound.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0);
        assertEquals("More apps", ((app.promo2.SeparatorViewHolder) header).separatorText.getText().toString());

        // Position 1 is the first app after the header; Robolectric records the started activity
        // instead of launching it.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().contains("id=com.example.alarmclock"));
        assertTrue(store.getDataString(), store.getDataString().contains("referrer="));

        // A banner for an app the catalogue lacks shows without its stats, and a config with no
        // groups lists nothing.
        PromoViewHolder row = (PromoViewHolder) list.findViewHolderForAdapterPosition(1);
        AppEntry unlisted = new AppEntry();
        unlisted.appId = "com.example.unlisted";
        row.promo = unlisted;
        // The row's promo was just swapped to an app id the catalogue lacks, and onDownloaded is
        // called directly with an empty file in the cache dir.
        row.onDownloaded(File.createTempFile("banner", ".png", activity.getCacheDir()));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, row.imageLayout.getVisibility());
        assertEquals(View.GONE, row.statsLayout.getVisibility());

        // An empty groups array gives the adapter no header and no rows, so it has zero items.
        AppConfig noGroups = new AppConfig(new JSONObject("{\"imagesPath\":\"images/\",\"groups\":[]}"));
        assertEquals(0, new AppListAdapter(noGroups, screen.controller, activity).getItemCount());
    }

    @Test
    public void aLoadCutShortByAPauseListsTheAppsAfterResumeAndAShownListIsNotLoadedAgain() throws Exception {
        startup.AppVersion.startScreen = 0;
        ActivityController<AdsHostActivity> controller = Robolectric.buildActivity(AdsHostActivity.class).setup();
        AdsHostActivity activity = controller.get();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Background AsyncTask work is queued here and runs only on runAll, so the load stays in
        // progress across the pause below.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity.presenter.navigator.showScreen(14);
        ShadowLooper.idleMainLooper();
        PromoFragment screen = (PromoFragment) activity.getSupportFragmentManager().findFragmentById(res.ViewIds.afxb_gptDwqoims);
        // The load has been queued but has not run yet.
        assertTrue(background.hasQueuedTasks());

        // Pausing and resuming while the load is still queued must not stop the list from filling
        // once the task runs.
        controller.pause().resume();
        background.runAll();
        ShadowLooper.idleMainLooper();
        RecyclerView.Adapter<?> shown = screen.appList.getAdapter();
        assertNotNull(shown);

        // Once the list is shown, a second pause and resume must queue no new load and keep the
        // same adapter instance.
        controller.pause().resume();
        assertFalse(background.hasQueuedTasks());
        assertSame(shown, screen.appList.getAdapter());
    }
}
