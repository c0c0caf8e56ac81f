/*
 * Tests the category list and the editor it opens, and provides helpers the chime editor tests
 * reuse. startOnTheList starts AdsHostActivity with the static startScreen at 0 and waits for
 * loading. laidOut forces a layout so rows get view holders. settle pumps the main looper with
 * real sleeps while background loaders finish. Results are checked in the fragment held at
 * afxb_gptDwqoims, in the static startScreen and CategoryEditorFragment.categoryId, and in the
 * chimecategory and chime tables.
 */
package app.chime.ui4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.cymevik.free.AdsHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import res.ViewIds;

/** The category list (screen 6) shows the database's categories; a tap opens the category editor (screen 4), whose rename the list then shows. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

    @Test
    public void listShowsTheCategoriesAndATapOpensTheEditor() {
        AdsHostActivity activity = startOnTheList();
        RecyclerView list = laidOut(activity.findViewById(ViewIds.qmxaqCpooylfyLifh_agfRtxiuisr));
        // The database as created for a new process holds two categories.
        assertEquals(2, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims) instanceof CategoryEditorFragment);
        // Opening the editor records 4 in the static startScreen.
        assertEquals(4, startup.AppVersion.startScreen);

        // Rename in the editor, then back to the list: it shows the new name.
        CategoryEditorFragment editor = (CategoryEditorFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
        editor.namePreference.outerContainer.performClick();
        ShadowLooper.idleMainLooper();
        editor.namePreference.getEditText().setText("Work days");
        // The rename reaches the table at once: the query below runs with no save step in between.
        editor.namePreference.persistDialogResult(true);
        android.database.Cursor row = new app.cymevik.db.ChimeDatabase(activity).getReadableDatabase()
                .rawQuery("SELECT name FROM chimecategory ORDER BY _id", null);
        assertTrue(row.moveToFirst());
        assertEquals("Work days", row.getString(0));
        row.close();
        // Going back pops the editor, and the list fragment is rebuilt and loads again; settle
        // waits for that load.
        activity.onBackPressed();
        settle();
        RecyclerView reloaded = activity.findViewById(ViewIds.qmxaqCpooylfyLifh_agfRtxiuisr);
        // The adapter's categories field is read directly, so the check needs no layout of the
        // rows.
        assertEquals("Work days", ((app.chime.ui2.ChimeCategoryAdapter) reloaded.getAdapter()).categories.get(0).name);
    }

    @Test
    public void aNewCategoryKeepsItsTypedNameOverAPauseAndResume() {
        startup.AppVersion.startScreen = 0;
        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<AdsHostActivity> controller = Robolectric.buildActivity(AdsHostActivity.class).setup();
        settle();
        AdsHostActivity activity = controller.get();
        ChimeListFragment screen = (ChimeListFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
        // Calling the add listener with a null view opens the editor for a new category.
        screen.addClickListener.onClick(null);
        settle();
        CategoryEditorFragment editor = (CategoryEditorFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
        editor.namePreference.outerContainer.performClick();
        ShadowLooper.idleMainLooper();
        editor.namePreference.getEditText().setText("Weekend");
        editor.namePreference.persistDialogResult(true);

        // The typed name must survive the pause and resume although the category was never saved.
        controller.pause().resume();
        settle();
        assertEquals("Weekend", editor.namePreference.getText());
    }

    @Test
    public void aCategoryThatNoLongerExistsOpensTheListAgain() {
        AdsHostActivity activity = startOnTheList();
        ChimeListFragment screen = (ChimeListFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
        // The id has no row in the database, so the app falls back to the category list.
        screen.categoryListener.onItemClick(987654L);
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims) instanceof ChimeListFragment);
    }

    /** A new process started from the launcher, its category list loaded. */
    public static AdsHostActivity startOnTheList() {
        // startScreen is static, so a value left by an earlier test is cleared before the activity
        // starts.
        startup.AppVersion.startScreen = 0;
        AdsHostActivity activity = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        settle();
        return activity;
    }

    /** The list measured and laid out, so that its rows have views. */
    public static RecyclerView laidOut(RecyclerView list) {
        // A measure spec of 0 is UNSPECIFIED with size 0; the layout then gives the list 1080 by
        // 1920 pixels, enough to bind its first rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The lists load through background loaders: give them up to two seconds. */
    public static void settle() {
        // Forty rounds of 50 ms give two seconds; each round runs all due and delayed UI-thread
        // tasks, then sleeps so loader threads can deliver.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt stops the waiting early and still reaches the final idle.
                break;
            }
        }
        // The last idle runs whatever the final sleep let the loaders post.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aChimeCheckboxTurnsTheChimeOffInTheDatabase() {
        AdsHostActivity activity = startOnTheList();
        RecyclerView list = laidOut(activity.findViewById(ViewIds.qmxaqCpooylfyLifh_agfRtxiuisr));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();

        RecyclerView chimes = laidOut(activity.findViewById(ViewIds.chime_list_recycler));
        android.widget.CheckBox box = chimes.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.qmxaq_rcuEkobmeq);
        // Each checkbox's tag holds its chime's row id as a Long.
        long rowId = (Long) box.getTag();
        boolean wasOn = box.isChecked();
        box.performClick();

        android.database.Cursor row = new app.cymevik.db.ChimeDatabase(activity).getReadableDatabase()
                .rawQuery("SELECT flag FROM chime WHERE _id = ?", new String[] {Long.toString(rowId)});
        assertTrue(row.moveToFirst());
        // Bit 1 of the flag column holds the on state, so after the click it must be the opposite
        // of wasOn; a flag of 3 with wasOn false would fail.
        assertEquals(!wasOn, (row.getLong(0) & 1) == 1);
        row.close();

        // After a copy from the editor's menu the list holds the copy's chimes, and a box changes the copy's chime.
        CategoryEditorFragment editor = (CategoryEditorFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
        // categoryId is static, so the source category's id is read before the copy replaces it.
        long sourceId = CategoryEditorFragment.categoryId;
        // The copy item is delivered through backCallback as a RoboMenuItem carrying the item's
        // id.
        editor.backCallback.onMenuItemSelected(new org.robolectric.fakes.RoboMenuItem(ViewIds.MjciCcxhoCxhehoem_rcbt));
        settle();
        // After the copy, the static id names the new category.
        assertTrue(CategoryEditorFragment.categoryId != sourceId);
        box = laidOut(activity.findViewById(ViewIds.chime_list_recycler)).findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.qmxaq_rcuEkobmeq);
        box.performClick();
        row = new app.cymevik.db.ChimeDatabase(activity).getReadableDatabase()
                .rawQuery("SELECT _categoryid FROM chime WHERE _id = ?", new String[] {Long.toString((Long) box.getTag())});
        assertTrue(row.moveToFirst());
        // The clicked chime belongs to the copy, so the list was reloaded with the copy's chimes.
        assertEquals(CategoryEditorFragment.categoryId, row.getLong(0));
        row.close();
    }

    @Test
    public void selectedCategoriesAreDeletedWithTheirChimes() {
        AdsHostActivity activity = startOnTheList();
        ChimeListFragment screen = (ChimeListFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
        // This menu item puts the list into selection mode.
        screen.menuListener.onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(ViewIds.qmr_yzcp_uxhehoemLxgf_szvwqs));
        settle();
        RecyclerView list = laidOut(activity.findViewById(ViewIds.qmxaqCpooylfyLifh_agfRtxiuisr));
        // The id is read before the delete, since the adapter entry is gone afterwards.
        long firstId = screen.adapter.categories.get(0).id;
        // Clicking the row's ftlCtdbzCsqsgprl_hwyDzazdw view selects the first category.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.ftlCtdbzCsqsgprl_hwyDzazdw).performClick();

        screen.secondButtonListener.onClick(null);
        settle();
        // The confirm dialog sits in the activity's fragment manager under tag "d".
        dialogs.InfoDialogFragment confirm = (dialogs.InfoDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("d");
        confirm.listener.onDialogClosed(true, confirm);
        settle();

        android.database.sqlite.SQLiteDatabase db = new app.cymevik.db.ChimeDatabase(activity).getReadableDatabase();
        String[] id = {Long.toString(firstId)};
        android.database.Cursor categories = db.rawQuery("SELECT _id FROM chimecategory WHERE _id = ?", id);
        android.database.Cursor chimes = db.rawQuery("SELECT _id FROM chime WHERE _categoryid = ?", id);
        assertEquals(0, categories.getCount());
        // Both counts are 0: the category and every chime that pointed at it are removed.
        assertEquals(0, chimes.getCount());
        categories.close();
        chimes.close();
        // The adapter drops from two categories to one after the delete.
        assertEquals(1, screen.adapter.categories.size());
    }
}
