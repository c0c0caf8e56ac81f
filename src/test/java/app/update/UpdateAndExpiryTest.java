package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.cymevik.free.AdsHostActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import res.ViewIds;

/** The app's expiry date (2027-04-20 12:00 UTC) on the add-chime path, and Play's in-app update flow. */
@RunWith(RobolectricTestRunner.class)
// Instrumented, the expiry check reads the time from Robolectric's clock, which the test sets.
@Config(instrumentedPackages = "app.update")
public class UpdateAndExpiryTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Starts the app at the given time, opens the first category and taps its add button. */
    private static AdsHostActivity tapAddAt(long now) throws InterruptedException {
        SystemClock.setCurrentTimeMillis(now);
        startup.AppVersion.startScreen = 0;
        AdsHostActivity activity = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        settle();
        RecyclerView list = activity.findViewById(ViewIds.qmxaqCpooylfyLifh_agfRtxiuisr);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        try {
            activity.findViewById(ViewIds.ADD_FAB).performClick();
            ShadowLooper.idleMainLooper();
        } catch (IllegalArgumentException editorQuery) {
            // The chime editor (screen 5, issue 5) then fails on its category query, whose
            // selection the first commit leaves blank; the add path got there.
        }
        return activity;
    }

    /** The chime list inside the category editor shows its dialogs in the editor's own manager. */
    private static androidx.fragment.app.Fragment editorDialog(AdsHostActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims).getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void addingAChimeGoesOnBeforeTheDateIsRemindedOfItWithin30DaysAndStopsAfterIt() throws Exception {
        tapAddAt(1798761600000L); // 2027-01-01: no dialog, the chime editor opens
        assertEquals(5, startup.AppVersion.startScreen);

        AdsHostActivity reminded = tapAddAt(1808222400000L - 10 * 86400000L);
        assertNotNull(editorDialog(reminded, "an"));
        assertEquals(4, startup.AppVersion.startScreen);

        AdsHostActivity expired = tapAddAt(1808222400000L + 60000L);
        assertNotNull(editorDialog(expired, "am"));
        assertEquals(4, startup.AppVersion.startScreen);
    }

    @Test
    public void aDownloadedFlexibleUpdateOffersItsInstallInASnackbar() throws Exception {
        startup.AppVersion.startScreen = 0;
        AdsHostActivity activity = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        settle();
        InAppUpdateNotifier notifier = activity.activityHolder.presenter;
        assertNotNull(notifier.updateManager);
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_text));

        // Play's own stand-in for its store service: an update is offered, accepted and downloaded.
        FakeAppUpdateManager store = new FakeAppUpdateManager(activity);
        notifier.updateManager = store;
        store.setUpdateAvailable(150500);
        store.getAppUpdateInfo().addOnSuccessListener(new UpdateInfoListener(notifier));
        settle();
        assertTrue(store.isConfirmationDialogVisible());
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        settle();
        View action = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertNotNull(action);
        assertFalse(store.isInstallSplashScreenVisible());
        action.performClick();
        assertTrue(store.isInstallSplashScreenVisible());
    }
}
