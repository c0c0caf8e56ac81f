/*
 * Checks that a BaseDialogFragment shown from an activity reports the pressed button to that
 * activity through OnDialogResultListener.onDialogClosed. ProbeDialog borrows InfoDialogFragment's
 * arguments for its title and message and keeps the CustomDialog passed to configureBuilder, so
 * the tests can read its title view and click its buttons. Each test idles the main looper after
 * showing and after clicking, so the fragment commit and any posted callback have run before the
 * checks.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.core.BaseDialogFragment;
import app.core.OnDialogResultListener;
import app.ui.CustomDialog;

/** A BaseDialogFragment reports its yes/no answer to the host through onDialogClosed. */
@RunWith(RobolectricTestRunner.class)
public class InfoDialogFragmentTest {

    public static class HostActivity extends AppCompatActivity implements OnDialogResultListener {
        /**
         * Boxed so that null means no close was reported; the tests compare against Boolean.TRUE
         * and Boolean.FALSE.
         */
        public Boolean closedWith;
        public DialogFragment closedDialog;

        /**
         * Left empty; these tests check only onDialogClosed.
         */
        @Override
        public void onDialogResult(int res, DialogFragment fragment) {
        }

        @Override
        public void onDialogClosed(boolean set, DialogFragment fragment) {
            closedWith = set;
            closedDialog = fragment;
        }
    }

    /** Keeps the CustomDialog that BaseDialogFragment builds, to press its buttons. */
    public static class ProbeDialog extends BaseDialogFragment {
        public CustomDialog builder;

        @Override
        public void configureBuilder(CustomDialog builder) {
            this.builder = builder;
        }
    }

    private ProbeDialog show(HostActivity host, String tag) {
        ProbeDialog dialog = new ProbeDialog();
        // Only the arguments of a new InfoDialogFragment are used, giving the probe the Title and
        // Message text.
        dialog.setArguments(InfoDialogFragment.newInstance("Title", "Message").getArguments());
        dialog.show(host.getSupportFragmentManager(), tag);
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void positiveButtonReportsTrue() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ProbeDialog dialog = show(host, "e");
        Dialog shown = dialog.getDialog();
        assertNotNull(shown);
        assertEquals("Title", dialog.builder.titleView.getText().toString());

        dialog.builder.views.positiveButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.TRUE, host.closedWith);
        // The host receives the very fragment instance that was shown.
        assertSame(dialog, host.closedDialog);
    }

    @Test
    public void negativeButtonReportsFalse() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        ProbeDialog dialog = show(host, "g");
        dialog.builder.views.negativeButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.FALSE, host.closedWith);
    }
}
