/*
 * Each test starts on the category list through CategoryListTest.startOnTheList, then opens the
 * first category and its first chime through openFirstChime. It works on the TtsGenerationFragment
 * found there. Changes go through preference rows, menu items and buttons as a user's taps would.
 * Results are read from the fragment's chime object and views, the fragment managers, started
 * intents, and direct SQL on ChimeDatabase. settle follows each step that loads a list or commits
 * a fragment, because the lists load through background loaders.
 */
package app.chime.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.chime.ui4.CategoryListTest.laidOut;
import static app.chime.ui4.CategoryListTest.settle;
import static app.chime.ui4.CategoryListTest.startOnTheList;

import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.fragment.app.Fragment;

import com.drabedex.cymevik.free.AdsHostActivity;
import com.drabedex.cymevik.free.service.alarmclock.AlarmClockBackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cymevik.db.ChimeDatabase;
import dialogs.InfoDialogFragment;
import dialogs.LicenseFragment;
import res.StringIds;
import res.ViewIds;

/** The chime editor (screen 5), entered from the category editor's chime list as the app does. */
@RunWith(RobolectricTestRunner.class)
public class ChimeEditorTest {

    @Test
    public void editorOpensForTheTappedChimeAndShowsItsRows() {
        AdsHostActivity activity = startOnTheList();
        TtsGenerationFragment editor = openFirstChime(activity);
        // Opening the editor records 5 in the static startScreen.
        assertEquals(5, startup.AppVersion.startScreen);
        assertEquals(editor.chime.name, editor.titlePreference.getText());
        // One spoken-text row an hour, shown for the chime's hours only.
        for (int hour = 0; hour < 24; hour++) {
            // enabledHours has one flag per hour, indexes 0 to 23, matching the 24 entries of
            // ttsSoundSelectors.
            assertEquals(editor.chime.enabledHours[hour] ? View.VISIBLE : View.GONE, editor.ttsSoundSelectors[hour].getVisibility());
        }
    }

    @Test
    public void aChangedRowReachesTheChimeAndSaveEndsAtTheLicenceDialog() {
        AdsHostActivity activity = startOnTheList();
        TtsGenerationFragment editor = openFirstChime(activity);
        // The minute row carries the key the code gives it; the change reaches the chime in memory.
        editor.hourlyMinutesPreference.outerContainer.performClick();
        // settle lets the minute dialog open, so the picker exists before a value is set on it.
        settle();
        editor.hourlyMinutesPreference.picker.setValue(20);
        // persistDialogResult(true) takes the same path as confirming the dialog.
        editor.hourlyMinutesPreference.persistDialogResult(true);
        assertEquals(20, editor.chime.customMinute);

        // The signature check withholds the save item; saving as the item would stops at the licence.
        assertEquals(null, item(activity, editor.getResString(StringIds.qc_pgoijx_povf)));
        editor.onSaveClicked();
        settle();
        // The licence fragment is a child of the editor's own fragment manager, not of the
        // activity's.
        assertTrue(editor.getChildFragmentManager().getFragments().get(0) instanceof LicenseFragment);
        Cursor row = new ChimeDatabase(activity).getReadableDatabase().rawQuery("SELECT minutes FROM chime WHERE _id = ?", new String[] {Long.toString(editor.chime.rowId)});
        assertTrue(row.moveToFirst());
        // The table still holds minute 0 while the chime in memory holds 20, so the save wrote
        // nothing.
        assertEquals(0, row.getInt(0));
        row.close();
    }

    @Test
    public void aNewCustomMinuteRewritesTheHourTextsThatWereTheDefaults() {
        AdsHostActivity activity = startOnTheList();
        // Custom minute 10 (stored type 4 is repeat mode 5) and a text template.
        new ChimeDatabase(activity).getWritableDatabase().execSQL(
                "UPDATE chime SET type = 4, minutes = 10, default_tts_text = 'It is %1' WHERE _id = 1");
        TtsGenerationFragment editor = openFirstChime(activity);
        editor.updateTtsText(); // as the reset dialog ("ai") does: every hour text from the template
        editor.hourlyMinutesPreference.outerContainer.performClick();
        settle();
        editor.hourlyMinutesPreference.picker.setValue(20);
        editor.hourlyMinutesPreference.persistDialogResult(true);
        // buildHourTexts gives the template texts for the chime now holding minute 20, which is
        // what every hour row should read after the change.
        String[] defaults = app.chime2.HourlyTtsTexts.buildHourTexts(editor.chime, activity);
        // With minute 20, the hour 9 text must contain ":20"; the text itself is the failure
        // message.
        assertTrue(defaults[9], defaults[9].contains(":20"));
        for (int hour = 0; hour < 24; hour++) {
            // Both the row views and the chime's labels must equal the defaults, so the change
            // rewrote the texts on screen and in memory.
            assertEquals(defaults[hour], editor.ttsSoundSelectors[hour].getText());
            assertEquals(defaults[hour], editor.chime.labels.texts[hour]);
        }
    }

    @Test
    public void previewSendsTheChimeToThePlayerService() {
        AdsHostActivity activity = startOnTheList();
        TtsGenerationFragment editor = openFirstChime(activity);
        // Clicking the activity's qmxaq_qoxTbgt view starts the service intent read next.
        activity.findViewById(ViewIds.qmxaq_qoxTbgt).performClick();
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals("com.drabedex.cymevik.ACTION_PLAYSONG", started.getAction());
        assertEquals(AlarmClockBackgroundService.class.getName(), started.getComponent().getClassName());
        // The extra named INTENT_SongPath carries the chime's channelId.
        assertEquals(editor.chime.channelId, started.getStringExtra("INTENT_SongPath"));
    }

    /** The delete item asks about this chime, but under the blank tag the first commit gives its dialog. */
    @Test
    public void deleteAsksForTheChimeButItsBlankTagIsRefused() {
        AdsHostActivity activity = startOnTheList();
        TtsGenerationFragment editor = openFirstChime(activity);
        ((MenuItemImpl) item(activity, editor.getResString(StringIds.qc_pgoijx_aslftr))).invoke();
        settle();
        InfoDialogFragment confirm = (InfoDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        // The dialog's arguments carry the chime's row id under Key_ChimeId.
        assertEquals(editor.chime.rowId, confirm.getArguments().getLong("Key_ChimeId"));
        // The dialog router deletes under tag "a"; the blank tag reaches its refusal instead.
        assertThrows(IllegalArgumentException.class, () -> confirm.listener.onDialogClosed(true, confirm));
        Cursor row = new ChimeDatabase(activity).getReadableDatabase().rawQuery("SELECT _id FROM chime WHERE _id = ?", new String[] {Long.toString(editor.chime.rowId)});
        // A count of 1 shows the row survived the refused delete.
        assertEquals(1, row.getCount());
        row.close();
    }

    @Test
    public void savingAProSettingOffersPremiumInstead() {
        AdsHostActivity activity = startOnTheList();
        // Seconds of 30 in the row is the pro setting that turns the save into a premium offer.
        new ChimeDatabase(activity).getWritableDatabase().execSQL("UPDATE chime SET seconds = 30 WHERE _id = 1");
        TtsGenerationFragment editor = openFirstChime(activity);
        editor.onSaveClicked();
        settle();
        // The offer is added to the activity's fragment manager under tag "aa".
        InfoDialogFragment offer = (InfoDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("aa");
        assertNotNull(offer);
        // The editor has no child fragment, so the licence step was never reached.
        assertEquals(0, editor.getChildFragmentManager().getFragments().size());
        offer.listener.onDialogClosed(true, offer);
        settle();
        // Confirming the offer moves the app to screen 12.
        assertEquals(12, startup.AppVersion.startScreen);
    }

    @Test
    public void theSoundRowAsksForStorageTwiceThenExplainsWhy() {
        AdsHostActivity activity = startOnTheList();
        TtsGenerationFragment editor = openFirstChime(activity);
        // The permission name is taken from the app's own provider, so the test checks whatever
        // name the app requests.
        String storage = app.permission.util.AppContextProvider.getStoragePermission();
        for (int asked = 1; asked <= 2; asked++) {
            editor.ringtonePreference.outerContainer.performClick();
            assertEquals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            // The requested-group count rises by one with each click: 1 after the first, 2 after
            // the second.
            assertEquals(asked, app.permission.util.PermissionHelper.getRequestedGroupCount(activity, storage));
        }
        editor.ringtonePreference.outerContainer.performClick();
        settle();
        // On the third click the app shows PermissionRequestDialog under the blank tag instead of
        // asking again.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("") instanceof dialogs.PermissionRequestDialog);
        // The count stays at 2 because the third click made no request.
        assertEquals(2, app.permission.util.PermissionHelper.getRequestedGroupCount(activity, storage));
    }

    /** The first chime of the first category, opened from the category editor (screen 4). */
    private static TtsGenerationFragment openFirstChime(AdsHostActivity activity) {
        // Rows get view holders only once the list is laid out; the first category's row opens the
        // category editor.
        laidOut(activity.findViewById(ViewIds.qmxaqCpooylfyLifh_agfRtxiuisr)).findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        // The chime list exists only after settle has let the category editor and its loader
        // finish.
        laidOut(activity.findViewById(ViewIds.chime_list_recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
        // The message names the fragment that was found, or "null" when there is none, if it is
        // not the editor.
        assertTrue(String.valueOf(shown), shown instanceof TtsGenerationFragment);
        return (TtsGenerationFragment) shown;
    }

    /**
     * Walks the activity's options menu in order and returns the first item whose title, as a
     * string, equals the given title, or null if none does.
     */
    private static MenuItem item(AdsHostActivity activity, String title) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                return menu.getItem(i);
            }
        }
        return null;
    }
}
