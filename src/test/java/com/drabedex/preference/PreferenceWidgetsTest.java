/*
 * Builds preference widgets in code inside a plain AppCompat activity and taps their rows. Each
 * test checks the dialog a row opens, the value confirmed there, and what lands in the default
 * shared preferences under the widget's key. Widgets are made with a null attribute set,
 * configured through setters, then added to a FrameLayout content root so they sit in a live
 * activity. The custom dialog is also tested on its own for the button it reports.
 */
package com.drabedex.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.preference.v3.DaysOfWeekPreference;
import com.drabedex.preference.v3.EditTextPreference;
import com.drabedex.preference.v3.ListPreference;
import com.drabedex.preference.v3.NumberPickerPreference;
import com.drabedex.preference.v3.SeekBarPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.ui.CustomDialog;

/** The preference rows and their dialogs, built in an activity as the settings screens build them. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceWidgetsTest {
    private AppCompatActivity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        // A fresh activity for each test, so dialogs shown by one test do not carry over.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private <T extends View> T attach(T view) {
        // Gives the widget a parent in the activity's window before it is used.
        root.addView(view);
        return view;
    }

    @Test
    public void switchRowTogglesAndStoresItsValue() {
        SwitchPreference pref = attach(new SwitchPreference(activity, null));
        // Set before the tap, so the toggled value is stored under this key.
        pref.setKey("test_switch");
        pref.setTitle("Switch");
        assertFalse(pref.checked);

        // The tap goes to the whole row, not the switch, yet it flips both the field and the
        // switch view.
        pref.outerContainer.performClick();

        assertTrue(pref.checked);
        assertTrue(pref.switchView.isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("test_switch", false));
    }

    @Test
    public void listRowShowsItsChoicesAndStoresThePickedOne() {
        ListPreference pref = attach(new ListPreference(activity, null));
        pref.setTitle("List");
        // Entries and values are parallel arrays: the value at an index belongs to the entry at
        // the same index.
        pref.setEntries(new CharSequence[]{"One", "Two", "Three"});
        pref.setEntryValues(new CharSequence[]{"1", "2", "3"});
        pref.setKey("test_list");
        // With nothing stored yet, the summary is the first entry.
        assertEquals("One", pref.getSummary());

        pref.outerContainer.performClick();
        assertTrue(pref.customDialog.isShowing());
        RecyclerView list = pref.customDialog.contentView.findViewById(PreferenceIds.cxPref_lstRecycler);
        assertEquals(3, list.getAdapter().getItemCount());

        // Sets the chosen index directly instead of tapping a row, and onResult(true) confirms it:
        // index 2 gives value "3" and summary "Three".
        pref.selectedIndex = 2;
        pref.onResult(true);
        assertEquals("3", pref.getValue());
        assertEquals("Three", pref.getSummary());
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(activity).getString("test_list", null));
    }

    @Test
    public void editTextRowKeepsTheTextConfirmedInTheDialog() {
        EditTextPreference pref = attach(new EditTextPreference(activity, null));
        pref.setTitle("Text");
        pref.setKey("test_text");
        pref.setText("before");

        pref.outerContainer.performClick();
        EditText edit = pref.getEditText();
        assertNotNull(edit);
        // The editor opens on the stored text.
        assertEquals("before", edit.getText().toString());
        edit.setText("after");
        pref.customDialog.views.positiveButton.performClick();
        // Lets any work the button posted finish before the result is read.
        ShadowLooper.idleMainLooper();

        assertEquals("after", pref.getText());
        assertEquals("after", PreferenceManager.getDefaultSharedPreferences(activity).getString("test_text", null));
    }

    @Test
    public void editTextDialogKeepsTheTypedTextOverARecreation() {
        EditTextPreference pref = attach(new EditTextPreference(activity, null));
        pref.setKey("test_text_restore");
        pref.setText("before");
        pref.outerContainer.performClick();
        pref.getEditText().setText("typing");
        // Saved while the dialog is open with unconfirmed text.
        android.os.Parcelable state = pref.onSaveInstanceState();
        // Closed so that only the restored widget's dialog remains.
        pref.customDialog.dialog.dismiss();

        EditTextPreference restored = attach(new EditTextPreference(activity, null));
        restored.setKey("test_text_restore");
        // The restored widget reopens its editor with the typed text. The stored value stays
        // "before", since nothing was confirmed.
        restored.onRestoreInstanceState(state);
        assertEquals("typing", restored.getEditText().getText().toString());
        assertEquals("before", restored.getText());
    }

    @Test
    public void seekBarRowShowsAndStoresItsPosition() {
        SeekBarPreference pref = attach(new SeekBarPreference(activity, null));
        pref.setKey("test_seek");
        pref.setMaxValue(10);
        pref.setPosition(4);
        assertEquals(4, pref.getPosition());
        // setPosition writes the preference at once, without any dialog.
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(activity).getInt("test_seek", -1));

        pref.outerContainer.performClick();
        assertTrue(pref.customDialog.isShowing());
        // The dialog's seek bar opens at the stored position.
        assertEquals(4, pref.getSeekBar().seekBarView.getProgress());
    }

    @Test
    public void daysOfWeekRowStoresItsMask() {
        DaysOfWeekPreference pref = attach(new DaysOfWeekPreference(activity, null));
        pref.setKey("test_days");
        // 0b0000101 sets bits 0 and 2.
        pref.setDaysOfWeek(0b0000101);
        assertEquals(0b0000101, pref.getDaysOfWeek());
        assertEquals(0b0000101, PreferenceManager.getDefaultSharedPreferences(activity).getInt("test_days", 0));
        assertFalse(pref.getSummary().isEmpty());

        pref.outerContainer.performClick();
        assertTrue(pref.customDialog.isShowing());
        // A tap on Tuesday's row (index 1) ticks it; the confirmed mask then holds it.
        View row = pref.adapter.getView(1, null, pref.listView);
        // getView builds the row directly, with no layout pass. Once confirmed, bit 1 joins bits 0
        // and 2: 0b0000101 | 0b0000010 is 0b0000111, which is 7.
        row.performClick();
        pref.customDialog.views.positiveButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0b0000111, PreferenceManager.getDefaultSharedPreferences(activity).getInt("test_days", 0));
    }

    @Test
    public void customDialogReportsTheButtonPressed() {
        // Slot 0 records that the listener ran and slot 1 the value it received; an array lets the
        // lambda write them.
        final boolean[] result = {false, false};
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitle("Title");
        dialog.message = "Message";
        dialog.resultListener = positive -> {
            result[0] = true;
            result[1] = positive;
        };
        dialog.show(null);
        assertTrue(dialog.isShowing());
        assertEquals("Title", dialog.titleView.getText().toString());

        dialog.views.positiveButton.performClick();
        assertTrue(result[0]);
        assertTrue(result[1]);
        // The dialog closes itself after reporting the button.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customDialogCancelReportsFalse() {
        // A Boolean starting as null tells "never called" apart from false.
        final Boolean[] result = {null};
        CustomDialog dialog = new CustomDialog(activity);
        dialog.resultListener = positive -> result[0] = positive;
        dialog.show(null);
        dialog.onClick(dialog.dialog, DialogInterface.BUTTON_NEGATIVE);
        dialog.views.negativeButton.performClick();
        assertEquals(Boolean.FALSE, result[0]);
    }

    @Test
    public void twoLinesRowListsEntriesWithTheirSubItems() {
        TwoLinesListPreference pref = attach(new TwoLinesListPreference(activity, null));
        pref.setEntries(new CharSequence[]{"English", "Polski"});
        pref.setEntryValues(new CharSequence[]{"en", "pl"});
        // Sub-items line up with entries by index, giving each entry a second line.
        pref.setSubItems(new String[]{"United States", "Polska"});
        pref.setKey("test_two_lines");

        pref.outerContainer.performClick();
        assertTrue(pref.customDialog.isShowing());
        assertEquals(2, pref.subItemsAdapter.getItemCount());
        // With no stored value, the first position is selected.
        assertEquals(0, pref.subItemsAdapter.selectedPosition);

        // Calls the listener as a row tap would: position 1 picks "pl" and makes the summary
        // "Polski".
        pref.subItemsAdapter.itemSelectedListener.onItemSelected(1);
        assertEquals("pl", pref.getValue());
        assertEquals("Polski", pref.getSummary());
    }

    @Test
    public void numberPickerRowKeepsTheConfirmedNumber() {
        NumberPickerPreference pref = attach(new NumberPickerPreference(activity, null));
        pref.setKey("test_number");
        pref.setMinValue(0);
        pref.setMaxValue(59);
        pref.setValue(7);
        // The summary is the stored number as text.
        assertEquals("7", pref.getSummary());

        pref.outerContainer.performClick();
        // The picker opens on the stored value, and the positive button stores whatever value is
        // set on it.
        assertEquals(7, pref.picker.getValue());
        pref.picker.setValue(42);
        pref.customDialog.views.positiveButton.performClick();

        assertEquals(42, pref.getValue());
        assertEquals(42, PreferenceManager.getDefaultSharedPreferences(activity).getInt("test_number", -1));
    }

    @Test
    public void timeSummaryFollowsTheClockFormat() {
        assertEquals("9:05", com.google.gson.internal.i_2.d(9, 5, true));
        assertTrue(com.google.gson.internal.i_2.d(0, 5, false).startsWith("12:05 "));
        assertTrue(com.google.gson.internal.i_2.d(13, 30, false).startsWith("1:30 "));
    }
}
