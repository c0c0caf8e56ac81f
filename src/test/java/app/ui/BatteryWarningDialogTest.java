/*
 * Shows the battery warning dialog over a bare activity, with its message passed through the
 * argument bundle, checks which views are shown on a first showing, then closes it with its close
 * button. ShadowLooper.idleMainLooper runs the queued fragment work after show and after the
 * click, so the assertions see the result.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The battery warning shows its message and the list of battery settings. */
@RunWith(RobolectricTestRunner.class)
public class BatteryWarningDialogTest {

    @Test
    public void showsMessageAndSettingsList() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BatteryWarningDialog dialog = new BatteryWarningDialog();
        Bundle args = new Bundle();
        // The message comes from this argument key, not from a resource.
        args.putString("cx_batteryOptimizations_message", "Chimes may be late");
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "l");
        ShadowLooper.idleMainLooper();

        assertNotNull(dialog.getDialog());
        assertEquals("Chimes may be late", dialog.views.messageText.getText().toString());
        assertEquals(View.VISIBLE, dialog.views.messageText.getVisibility());
        // First showing: no "don't show again" box yet.
        assertEquals(View.GONE, dialog.views.checkBox.getVisibility());
        assertTrue(dialog.views.settingsList.getChildCount() > 0);
        // The quit button stays hidden in this showing.
        assertEquals(View.GONE, dialog.quitButton.getVisibility());

        dialog.closeButton.performClick();
        ShadowLooper.idleMainLooper();
        // Either outcome counts as closed: the fragment dropped its dialog, or the dialog is no
        // longer showing.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }
}
