/*
 * Checks the round trip of SunriseSunsetPreference's dialog in a Robolectric activity: values set
 * on the preference appear in the dialog's radio group and text fields, and onResult(true) reads
 * the edits back into the event, minute offset and location. The radio buttons' ids equal the
 * SunEvent ordinals, so the tests check and compare ids through ordinals. The second test opens
 * the dialog without attaching the preference to a view and shows that a latitude of 95 is not
 * stored and a cleared group gives NONE.
 */
package com.drabedex.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.drabedex.preference.v3.SunriseSunsetPreference;
import com.drabedex.preference.v3.SunriseSunsetPreference.SunEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.geo.GeoPoint;

/** The chime editor's sun-event row: its dialog opens on the current values and commits the edited ones. */
@RunWith(RobolectricTestRunner.class)
public class SunriseSunsetPreferenceTest {

    @Test
    public void dialogCommitsEventOffsetAndPlace() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        SunriseSunsetPreference pref = new SunriseSunsetPreference(activity, null);
        root.addView(pref);
        pref.setKey("test_sun");
        pref.setSunriseSunsetOption(SunEvent.SUNRISE);
        pref.setMinutesChange(-30);
        final String[] changed = new String[1];
        // The listener records the key it is told about, so the test can check that committing
        // notifies under test_sun.
        pref.setOnPreferenceChangedListener((prefs, key) -> changed[0] = key);

        pref.outerContainer.performClick();
        assertTrue(pref.customDialog.isShowing());
        assertEquals(SunEvent.SUNRISE.ordinal(), pref.eventGroup.getCheckedRadioButtonId());
        assertEquals("-30", pref.offsetEdit.getText().toString());
        // No location was set, so the latitude field starts empty.
        assertEquals("", pref.latitudeEdit.getText().toString());

        pref.eventGroup.check(SunEvent.DUSK.ordinal());
        pref.offsetEdit.setText("15");
        pref.latitudeEdit.setText("52.2");
        pref.longitudeEdit.setText("21.0");
        // Calls the confirm result directly instead of pressing a dialog button.
        pref.onResult(true);

        assertEquals(SunEvent.DUSK, pref.getSunriseSunsetOption());
        assertEquals(15, pref.getMinutesChange());
        GeoPoint place = pref.getLocation();
        assertEquals(52.2, place.latitude, 1e-9);
        assertEquals(21.0, place.longitude, 1e-9);
        assertEquals("test_sun", changed[0]);
        // The summary ends with the signed offset and the short minutes unit, so an offset of 15
        // ends in +15 and that unit.
        assertTrue(pref.getSummary().endsWith("+15 " + activity.getString(app.fragment.StringIds.cx_utils_calendar_short_minutes)));
    }

    @Test
    public void placeOutOfRangeIsNotTakenAndNoneHasNoSummary() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SunriseSunsetPreference pref = new SunriseSunsetPreference(activity, null);
        // show(null) opens the dialog without a click on the row, and clearCheck leaves no event
        // selected.
        pref.customDialog.show(null);
        pref.eventGroup.clearCheck();
        pref.latitudeEdit.setText("95");
        pref.longitudeEdit.setText("10");
        pref.onResult(true);

        assertNull(pref.getLocation());
        assertEquals(SunEvent.NONE, pref.getSunriseSunsetOption());
        // With NONE chosen there is no sample time, so the text is empty.
        assertEquals("", pref.getSelectedOptionWithSampleTime());
    }
}
