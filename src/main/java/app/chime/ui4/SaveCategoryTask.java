/*
 * Appends a copy suffix to the category's name and inserts it as a new chimecategory row. On
 * success it reloads the editor from that row, duplicates the old category's chime rows under the
 * new id and points the child list at it. On failure the name and the static
 * CategoryEditorFragment.categoryId are restored and a failure snackbar is shown. Either snackbar
 * is stored in the fragment so onDestroy can dismiss it. The fragment must have a category and a
 * created view.
 */
package app.chime.ui4;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import app.alarm.AlarmFieldProvider;
import app.chime.model.ChimeCategory;
import app.chime.ui3.ChimeListFragment;
import app.chime2.ChimeSchedule;
import app.db.AlarmColumns;
import app.db.CategoryNotFoundException;
import app.helpers.ObjectUtils;
import app.cymevik.db.ChimeDatabase;
import res.StringIds;
import res.ViewIds;
import androidx.loader.app.LoaderManager;

// Saves a copy of the edited category, together with its chimes, under a new id.
public final class SaveCategoryTask implements Runnable {
    public final CategoryEditorFragment fragment;

    public SaveCategoryTask(CategoryEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FragmentActivity activity = fragment.getActivity();
        ChimeDatabase db = new ChimeDatabase(activity);
        SQLiteDatabase database = db.getWritableDatabase();

        String name = fragment.category.name;
        String suffix = " (" + fragment.getResString(StringIds.COPY_SUFFIX) + ")";
        // The old id is kept for the chime query and for rolling back if the insert fails.
        long oldCategoryId = CategoryEditorFragment.categoryId;
        // The suffix goes into the in-memory category before toContentValues, so the new row
        // stores, for example, "Morning (copy)" if the name is "Morning" and COPY_SUFFIX reads
        // "copy".
        fragment.category.name = fragment.category.name + suffix;

        Context context = activity;
        ContentValues contentValues = ChimeCategory.toContentValues(fragment.category, context);
        long categoryId = database.insert("chimecategory", null, contentValues);
        CategoryEditorFragment.categoryId = categoryId;

        // SQLiteDatabase.insert returns -1 on error.
        if(categoryId != -1L) {
            Snackbar snackbar = Snackbar.make(fragment.getActivity().findViewById(ViewIds.afxb_gptDwqoims), fragment.getResString(StringIds.CATEGORY_SAVED), Snackbar.LENGTH_LONG);
            snackbar.show();
            fragment.snackbar = snackbar;

            Cursor cursor = null;
            try {
                cursor = database.query(true, "chimecategory",
                        AlarmColumns.columns, "_id = ?",
                        new String[] {Long.toString(CategoryEditorFragment.categoryId)}, null, null, null, null);
                // Reading the row back gives the category the new id and the stored values.
                if(cursor.moveToFirst()) {
                    fragment.category = new ChimeCategory(cursor, fragment.getActivity());
                } else {
                    cursor.close();
                    throw new CategoryNotFoundException(ObjectUtils.getAppHelperString(StringIds.CATEGORY_NOT_FOUND, context));
                }
                cursor.close();
            }
            catch (CategoryNotFoundException e) {
                Toast.makeText(fragment.getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                // Returning here skips the chime copy and the list reload, although the name and
                // categoryId already point at the copy; finally still closes the database.
                return;
            }
            finally {
                if (cursor != null) cursor.close();
                db.close();
            }
            fragment.updateViews();
            fragment.getActivity().setTitle(fragment.category.name);

            // Dabar reikia atkopijuoti visus chimiukus i nauja laikrodi:

            context = fragment.getContext().getApplicationContext();
            // A fresh helper is needed because the first one was closed in the finally block.
            db = new ChimeDatabase(context);
            database = db.getWritableDatabase();

            // Pirmi susirasim visus chimiukus
            cursor = database.rawQuery("SELECT chime.*, chimecategory.days, chimecategory.name FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE chime._categoryid = ? ORDER BY time", new String[]{Long.toString(oldCategoryId)});
            // Each chime of the old category, joined with that category's days and name, becomes a
            // ChimeSchedule bound to the new id and is inserted. Three old chimes give three new
            // rows, and none gives none.
            if(cursor.moveToFirst()) {
                do {
                    ContentValues values = AlarmFieldProvider.toContentValues(new ChimeSchedule(cursor, CategoryEditorFragment.categoryId, fragment.getContext()), context);
                    database.insert("chime", null, values);
                }
                while(cursor.moveToNext());
            }
            cursor.close();

            db.close();

            ChimeListFragment chimeListFragment = fragment.chimeListFragment;
            final long newId = CategoryEditorFragment.categoryId;
            // The list takes the copy's id and restarts loader 1 with it.
            chimeListFragment.categoryId = newId;
            chimeListFragment.setContentShown(false, false);
            Bundle loaderParams = new Bundle(1);
            loaderParams.putLong("Key_ChimeCategoryId", newId);
            LoaderManager.getInstance(chimeListFragment).restartLoader(1, loaderParams, chimeListFragment);
            return;
        }

        // The insert failed, so the name suffix and the id change are undone and the editor still
        // shows the original.
        fragment.category.name = name;
        CategoryEditorFragment.categoryId = oldCategoryId;
        Snackbar snackbar = Snackbar.make(fragment.getActivity().findViewById(ViewIds.afxb_gptDwqoims), fragment.getResString(StringIds.CATEGORY_SAVE_FAILED), Snackbar.LENGTH_LONG);
        snackbar.show();
        fragment.snackbar = snackbar;
        db.close();
    }
}
