/*
 * Drives the backup and restore rows of the screen that navigator.showScreen(11) opens inside a
 * full AdsHostActivity. openScreen starts the activity and navigates. export clicks the storage
 * row and returns the MediaStore file with the highest id. pick clicks the restore row, confirms
 * dialog "e" and answers the picker with a file. settle lets background work finish between these
 * steps. rows, texts and dump all flatten values into '|'-separated lines, so whole tables compare
 * as single strings.
 */
package app.chime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.preference.PreferenceManager;

import androidx.fragment.app.DialogFragment;

import app.cymevik.db.ChimeDatabase;
import app.helpers.ObjectUtils;
import app.layouts.IdRes;
import app.settings.PermissionsFragment;
import app.xml.XmlUtils;

import com.drabedex.cymevik.free.AdsHostActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.w3c.dom.Element;

import res.StringIds;
import res.ViewIds;

/** The permissions screen (11) exports the chimes to an XML file under Documents and imports such a file back. */
@RunWith(RobolectricTestRunner.class)
public class ChimeBackupTest {

    @Test
    public void exportWritesTheCategoriesAndChimesOfTheDatabase() throws Exception {
        PermissionsFragment screen = openScreen();
        Uri file = export(screen);
        // Reads the exported file back through the ContentResolver from the uri that export
        // returned.
        Element root = XmlUtils.parseDocument(screen.getActivity().getContentResolver().openInputStream(file)).getDocumentElement();
        assertEquals("caynaxhourlychime", root.getTagName());
        Element[] groups = XmlUtils.getChildElements(XmlUtils.getChildElements(root, "groups")[0], "chimegroup");
        Element[] chimes = XmlUtils.getChildElements(XmlUtils.getChildElements(root, "chimes")[0], "chime");
        ChimeDatabase db = new ChimeDatabase(screen.getActivity());
        // Groups must appear in chimecategory name order with the same _id, name and days, so the
        // export has to keep that order.
        assertEquals(rows(db, "SELECT _id, name, days FROM chimecategory ORDER BY name"), texts(groups, "_id", "name", "days"));
        assertEquals(3, chimes.length);
        // Chime elements must match the chime rows in time order, column by column.
        assertEquals(rows(db, "SELECT _categoryid, title, hours, minutes FROM chime ORDER BY time"), texts(chimes, "_categoryid", "title", "hours", "minutes"));
        db.close();
        // The snackbar's action opens the folder.
        screen.getActivity().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // The click starts an activity and does not ask for a result, so getNextStartedActivity is
        // where it is recorded.
        Intent open = shadowOf(screen.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The viewed uri must point at the export folder under Documents.
        assertTrue(open.getData().getPath().endsWith("Documents/ExampleVendor/CymeVik/"));
    }

    @Test
    public void importingTheExportIntoAnEmptiedDatabaseRestoresTheRows() throws Exception {
        PermissionsFragment screen = openScreen();
        Uri file = export(screen);
        ChimeDatabase db = new ChimeDatabase(screen.getActivity());
        // dump is taken before both tables are emptied; the restore has to reproduce it exactly.
        String before = dump(db);
        db.getWritableDatabase().delete("chime", null, null);
        db.getWritableDatabase().delete("chimecategory", null, null);

        // Restores the file that was just exported into the empty tables.
        pick(screen, file);
        assertEquals(before, dump(db));
        db.close();
    }

    /** Repeat (read with a purchase only) passes 1..24, what export writes; a chime outside is left out and named in the summary. */
    @Test
    public void importTakesRepeatUpTo24AndReportsAChimeBeyond() throws Exception {
        PermissionsFragment screen = openScreen();
        // Sets "ag", which the import needs before it reads repeat; without it the value 13 below
        // could not be checked.
        PreferenceManager.getDefaultSharedPreferences(screen.getActivity()).edit().putBoolean("ag", true).commit();
        // One chime in backup format: %s is the title and %d the repeat value; every other column
        // is fixed.
        String chime = "<chime><_categoryid>7</_categoryid><type>0</type><title>%s</title><hours>8,9</hours><minutes>0</minutes>"
                + "<seconds>0</seconds><chime></chime><volume>100</volume><flag>1</flag><delay>0</delay><volumetype>0</volumetype>"
                + "<mode>0</mode><repeat>%d</repeat></chime>";
        File file = new File(screen.getActivity().getCacheDir(), "backup.xml");
        // One group with _id 7 and two chimes under it: A with repeat 13, inside 1..24, and B with
        // 25, outside.
        Files.write(file.toPath(), ("<caynaxhourlychime><groups><chimegroup><_id>7</_id><days>31</days><flag>0</flag><name>G</name>"
                + "</chimegroup></groups><chimes>" + String.format(chime, "A", 13) + String.format(chime, "B", 25)
                + "</chimes></caynaxhourlychime>").getBytes(StandardCharsets.UTF_8));
        ChimeDatabase db = new ChimeDatabase(screen.getActivity());
        // Only chimes are cleared, so the file's group meets the existing categories.
        db.getWritableDatabase().delete("chime", null, null);

        pick(screen, Uri.fromFile(file));
        // Only A is stored, with repeat 13; rows puts '|' after each column and a newline after
        // each row, which gives "A|13|\n".
        assertEquals("A|13|\n", rows(db, "SELECT title, repeat FROM chime"));
        db.close();
        // The summary ends with a blank line followed by the text the import adds for the dropped
        // chime.
        assertTrue(screen.exportPreference.getSummary().toString().endsWith("\n\nqmxaq_ximgofedtVoqjsRvcborepeat"));
    }

    @Test
    public void exportWithAnUnreadableChimeReportsFailure() {
        PermissionsFragment screen = openScreen();
        ChimeDatabase db = new ChimeDatabase(screen.getActivity());
        // Puts '{' into every_x_minutes of the lowest-id chime so that the export meets a row it
        // cannot read.
        db.getWritableDatabase().execSQL("UPDATE chime SET every_x_minutes = '{' WHERE _id = (SELECT MIN(_id) FROM chime)");
        db.close();

        export(screen);
        // The failure shows in the storage row's summary, the row that runs the export.
        assertEquals(ObjectUtils.getAppHelperString(StringIds.export_failed, screen.getActivity()), screen.storagePreference.getSummary().toString());
    }

    @Test
    public void importingAFileWithoutGroupsFinishesWithItsSummary() throws Exception {
        PermissionsFragment screen = openScreen();
        File file = new File(screen.getActivity().getCacheDir(), "backup.xml");
        // The root has an empty chimes element and no groups element at all.
        Files.write(file.toPath(), "<caynaxhourlychime><chimes/></caynaxhourlychime>".getBytes(StandardCharsets.UTF_8));

        pick(screen, Uri.fromFile(file));
        // The expected summary is two resource strings joined by a newline, so the import must
        // reach its end without stopping on the missing groups.
        assertEquals(ObjectUtils.getAppHelperString(StringIds.qc_pmxzpzRbgtprr_iphmWpnRwphoseq, screen.getActivity()) + "\n"
                + ObjectUtils.getAppHelperString(StringIds.btCvuhtnDwcwnfd, screen.getActivity()), screen.exportPreference.getSummary().toString());
    }

    /**
     * For each element, appends the text of the named child tags in the given order, each followed
     * by '|', with one line per element. This matches the layout of rows, so XML and SQL results
     * compare directly.
     */
    private static String texts(Element[] elements, String... tags) {
        StringBuilder out = new StringBuilder();
        for (Element element : elements) {
            for (String tag : tags) {
                out.append(XmlUtils.getChildElement(element, tag).getTextContent()).append('|');
            }
            out.append('\n');
        }
        return out.toString();
    }

    /** Each chime with its category, every column the backup carries. */
    private static String dump(ChimeDatabase db) {
        // No _id column is selected and rows are ordered by title, so the string stays the same if
        // the restore gives rows new ids.
        return rows(db, "SELECT chimecategory.name, chimecategory.days, chimecategory.flag, title, hours, chime, volume,"
                + " chime.flag, delay, volumetype, ttstext, type, mode, minutes, seconds, gps, repeat"
                + " FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id ORDER BY title");
    }

    private static String rows(ChimeDatabase db, String sql) {
        // Every column is read with getString, so numbers compare as text and a NULL column
        // appends "null".
        Cursor c = db.getReadableDatabase().rawQuery(sql, null);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                out.append(c.getString(i)).append('|');
            }
            out.append('\n');
        }
        c.close();
        return out.toString();
    }

    /** A new process started from the launcher, then the permissions screen. */
    private static PermissionsFragment openScreen() {
        // startScreen is static and other tests change it (ChimeActionsTest expects 17 after its
        // navigation), so it is reset before each start.
        startup.AppVersion.startScreen = 0;
        AdsHostActivity activity = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        settle();
        // After the navigation settles, the fragment is looked up in the main container by id.
        activity.presenter.navigator.showScreen(11);
        settle();
        return (PermissionsFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
    }

    /** The backup row runs the export; the file is the newest one MediaStore holds. */
    private static Uri export(PermissionsFragment screen) {
        // The backup row is storagePreference and the restore row is exportPreference; both are
        // clicked through outerContainer, as a tap would.
        screen.storagePreference.outerContainer.performClick();
        settle();
        Uri files = MediaStore.Files.getContentUri("external");
        // Sorts by _ID descending, so the first row is the file inserted last, the one the click
        // just wrote.
        Cursor c = screen.getActivity().getContentResolver().query(files, new String[] {MediaStore.MediaColumns._ID}, null, null, MediaStore.MediaColumns._ID + " DESC");
        assertTrue(c.moveToFirst());
        Uri file = ContentUris.withAppendedId(files, c.getLong(0));
        c.close();
        return file;
    }

    /** The restore row asks through dialog "e", whose yes opens the file picker; the picker answers with the file. */
    private static void pick(PermissionsFragment screen, Uri file) {
        screen.exportPreference.outerContainer.performClick();
        settle();
        // The confirmation dialog is found by tag "e" in the fragment's parent manager.
        DialogFragment dialog = (DialogFragment) screen.getParentFragmentManager().findFragmentByTag("e");
        dialog.getDialog().findViewById(IdRes.drabedexDialog_btnPositive).performClick();
        settle();
        ShadowActivity activity = shadowOf(screen.getActivity());
        // The picker was started for a result; receiveResult returns RESULT_OK with the file uri
        // as data.
        Intent chooser = activity.getNextStartedActivityForResult().intent;
        activity.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        settle();
    }

    /** The tasks run on AsyncTask's threads: give them up to two seconds (the main looper's clock stands still). */
    private static void settle() {
        // Each round runs what is queued on the main looper, then sleeps 50 ms of real time so
        // that worker threads can move on. Forty rounds make the two seconds, and an interrupt
        // ends the wait early.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        // A last idle runs anything posted during the final sleep.
        ShadowLooper.idleMainLooper();
    }
}
