/*
 * Covers two logging paths. One test reads a crash-reporter custom key set while the application
 * starts, logs an event, and polls the cache file logs.txt until the event line appears. The other
 * registers a fake mail activity, long-presses the about screen's mail row, and polls for the
 * chooser that carries the log as a FileProvider content URI. Both wait with real sleeps because
 * the work finishes off the main looper.
 */
package app.chime.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import app.events.EventLogger;

import com.drabedex.cymevik.free.AdsHostActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The crash keys of the start; the debug log: each event reaches logs.txt, and a long press on the about screen's e-mail row mails it. */
@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {

    @Test
    public void theStartSetsCrashKeysAndAnEventReachesTheLogFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No activity has been started yet, so the key must be set while the application is being
        // created.
        assertEquals("free", crash.CrashReporter.getInstance().customKeys.get("Dimension"));
        Bundle params = new Bundle();
        params.putInt("count", 3);
        // The count parameter is not checked; the assertion below looks only for the event name
        // after the separator.
        EventLogger.logEvent(app, "Set Alarm", params);

        File log = new File(app.getCacheDir(), "logs.txt");
        String text = "";
        // The logger writes in batches, five seconds after the first line of a batch.
        for (int i = 0; i < 100 && !text.contains("Set Alarm"); i++) {
            Thread.sleep(100);
            // A file that does not exist yet reads as empty, so the loop keeps waiting instead of
            // failing.
            text = log.exists() ? new String(Files.readAllBytes(log.toPath())) : "";
        }
        // Passing the text as the message shows the file's content when the line is missing.
        assertTrue(text, text.contains(" | Set Alarm"));
    }

    @Test
    public void aLongPressOnTheMailRowSendsTheLog() throws Exception {
        // The static start screen is cleared so a value left by another test does not choose the
        // screen.
        startup.AppVersion.startScreen = 0;
        // FileProvider keeps the folders of the first test's app that used it.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        AdsHostActivity activity = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.presenter.navigator.showScreen(3);
        ShadowLooper.idleMainLooper();
        SettingsFragment about = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(res.ViewIds.afxb_gptDwqoims);
        // A mail app that takes the log.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter matches ACTION_SEND of text/plain in the default category, so the package
        // manager reports an activity that can take the log.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);

        // performLongClick returns true only when a long-click listener consumed the press, so
        // this also checks that the row has one.
        assertTrue(about.emailPreference.outerContainer.performLongClick());
        Intent chooser = null;
        // Fifty tries of 100 ms, with the looper idled each time, give up to five seconds for the
        // log to be prepared and the chooser to be started from the main thread.
        for (int i = 0; i < 50 && chooser == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(chooser);
        Intent mailIntent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mailIntent.getAction());
        // The expected URI is the FileProvider form of logs.txt under the path named logs, as the
        // chooser's inner intent carries it.
        assertEquals(Uri.parse("content://com.drabedex.cymevik.fileprovider/logs/logs.txt"),
                mailIntent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
