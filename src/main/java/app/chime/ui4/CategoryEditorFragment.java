/*
 * Edits one chimecategory row through three preference widgets (enabled switch, name, days of
 * week) and hosts a ChimeListFragment for that category's chimes. onCreate picks create or edit
 * mode from arguments or intent extras, then loads the row or builds a default category.
 * onCreateView binds the widgets and adds the list. onResume makes this fragment their change
 * listener and onPause removes it. Each change reaches onSharedPreferenceChanged, which writes
 * through saveCategory and, for enabled or days edits, recalculates chimes and reloads the list.
 * The static categoryId and createMode are shared with SaveCategoryTask.
 */
package app.chime.ui4;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.drabedex.cymevik.guide.GuideActivity;
import com.drabedex.preference.SwitchPreference;
import com.drabedex.preference.v3.DaysOfWeekPreference;
import com.drabedex.preference.v3.EditTextPreference;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import callbacks.ChimeActivityCallbacks;
import app.chime.model.ChimeCategory;
import app.chime.screens.BaseFragment;
import app.chime.ui3.ChimeListFragment;
import app.chime.alarm.ChimeAlarmScheduler;
import app.db.AlarmColumns;
import app.db.CategoryNotFoundException;
import utils.DeviceUtils;
import app.fragment.Version;
import app.helpers.ObjectUtils;
import app.cymevik.db.ChimeDatabase;
import resources.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import androidx.loader.app.LoaderManager;
import app.media2.ThemedActivity;
import app.ui.ToastUtils;

@Version(4)
public class CategoryEditorFragment extends BaseFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * The category being edited; it stays null when the edit-mode load finds no row, and then
     * onCreate, onCreateView, onPause and onResume skip their widget work.
     */
    public ChimeCategory category;
    public DaysOfWeekPreference daysPreference;
    public EditTextPreference namePreference;
    public SwitchPreference enabledPreference;
    /**
     * Static, so its value is shared by every instance and by SaveCategoryTask; it holds the id of
     * the last loaded, inserted or copied row.
     */
    public static long categoryId;
    public ChimeListFragment chimeListFragment;
    /**
     * Created in onCreate only when a category exists, and registered as a menu provider in
     * onCreateView.
     */
    public AdsMenuCallback backCallback;
    /**
     * Also static, so with no arguments and no intent extras onCreate leaves the value from a
     * previous instance in place.
     */
    public static boolean createMode;

    @Override public final String getScreenName() {
        return getResString(StringIds.CATEGORY_EDITOR_SCREEN);
    }

    /**
     * Launches GuideActivity with the text at most once per key. Only the presence of the key in
     * default shared preferences is checked, and commit writes it synchronously right after the
     * launch. Only key "i" adds the guide image extra.
     */
    public final void showGuideOnce(String key, String text) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if(!prefs.contains(key)) {
            Intent intent = new Intent(getActivity(), GuideActivity.class);
            intent.putExtra("EXTRA_INFO", text);

            if("i".equals(key)) {
                intent.putExtra("EXTRA_INFO_IMG_RES_ID", DrawableIds.GUIDE_IMAGE);
            }

            startActivity(intent);
            prefs.edit().putBoolean(key, true).commit();
        }
    }

    /**
     * Last snackbar shown by SaveCategoryTask, kept so onDestroy can dismiss it.
     */
    public Snackbar snackbar;

    /**
     * Copies the widget values into category and writes it, so onCreateView must already have
     * bound the three preferences. In create mode it inserts, stores the new id in categoryId and
     * re-reads the row so category carries the stored values. Otherwise it updates the row
     * matching category.id.
     */
    public final void saveCategory() {
        if(category == null)
            return;

        FragmentActivity appContext = getActivity();
        ChimeDatabase db = new ChimeDatabase(appContext);
        SQLiteDatabase database = db.getWritableDatabase();

        category.days = daysPreference.getDaysOfWeek();
        category.setEnabled(enabledPreference.checked);

        // An empty name is replaced with the default string in the widget too, so the field and
        // the row agree.
        if(TextUtils.isEmpty(namePreference.getText()))
            namePreference.setText(ObjectUtils.getAppHelperString(StringIds.DEFAULT_CATEGORY_NAME, getActivity()));
        category.name = namePreference.getText();

        if(createMode) {
            ContentValues contentValues = ChimeCategory.toContentValues(category, appContext);
            long id = database.insert("chimecategory", null, contentValues);
            categoryId = id;

            Cursor cursor = null;
            try {
                cursor = database.query(true, "chimecategory",
                        AlarmColumns.columns, "_id = ?",
                        new String[] {Long.toString(id)}, null, null, null, null);
                // insert returns -1 on failure, so no row matches; the CategoryNotFoundException
                // is then only printed and category keeps the unsaved object.
                if(cursor.moveToFirst()) {
                    category = new ChimeCategory(cursor, getActivity());
                } else {
                    cursor.close();
                    throw new CategoryNotFoundException(ObjectUtils.getAppHelperString(StringIds.CATEGORY_NOT_FOUND, appContext));
                }
                cursor.close();
            }
            catch (CategoryNotFoundException e) {
                e.printStackTrace();
            }
            finally {
                if (cursor != null) cursor.close();
            }
        }
        else {
            database.update( "chimecategory", ChimeCategory.toContentValues(category, appContext),
                            "_id= ? ", new String[] { Long.toString(category.id) } );
        }
        db.close();
    }

    public final void updateViews() {
        if(category == null)
            return;

        // Bit 0 of flags drives the switch; for example flags 3 checks it and flags 2 does not.
        enabledPreference.setChecked((category.flags & 1L) == 1L);
        namePreference.setText(category.name);
        daysPreference.setDaysOfWeek(category.days);
    }

    /**
     * Arguments come from the fragment, falling back to the activity intent extras. An explicit
     * true Key_IsInCreateMode means create mode. Otherwise the presence of Key_ChimeCategoryId
     * means edit mode, and a bundle with neither key means create mode. Example: extras holding
     * only Key_ChimeCategoryId 5 load row 5 for editing.
     */
    @Override public final void onCreate(Bundle bundle) {
        Bundle args = getArguments();
        if(args == null) {
            Intent intent = getActivity().getIntent();
            if(intent != null) {
                args = intent.getExtras();
            }
        }

        if(args != null) {
            boolean inCreateMode = args.containsKey("Key_IsInCreateMode")
                    ? args.getBoolean("Key_IsInCreateMode") : false;

            if (inCreateMode)
                createMode = true;
            else if (args.containsKey("Key_ChimeCategoryId"))
                createMode = false;
            else createMode = true;

            if (!createMode) {
                // A category already set on this instance is not reloaded from the database.
                if (category == null) {
                    long chimeCategoryId = args.getLong("Key_ChimeCategoryId");
                    // cia jau galima uzkraunam ir kategorija is db
                    FragmentActivity appContext = getActivity();
                    ChimeDatabase db = new ChimeDatabase(appContext);
                    SQLiteDatabase database = db.getWritableDatabase();

                    Cursor cursor = null;
                    try {
                        cursor = database.query(true,
                                "chimecategory",
                                AlarmColumns.columns, "_id = ?",
                                new String[]{Long.toString(chimeCategoryId)}, null, null, null, null);
                        if (cursor.moveToFirst()) {
                            category = new ChimeCategory(cursor, getActivity());
                            categoryId = category.id;
                        } else {
                            cursor.close();
                            throw new CategoryNotFoundException(ObjectUtils.getAppHelperString(StringIds.CATEGORY_NOT_FOUND, appContext));
                        }
                        cursor.close();
                    } catch (CategoryNotFoundException e) {
                        // A missing row leaves category null; this toast is all the user sees
                        // here, and onResume later completes navigation.
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    } finally {
                        if (cursor != null) cursor.close();
                        db.close();
                    }
                }
            }
            else {
                // A new category starts enabled with the default name and is not stored yet.
                if (category == null) {
                    FragmentActivity appContext = getActivity();
                    category = new ChimeCategory();
                    category.name = ObjectUtils.getAppHelperString(StringIds.DEFAULT_CATEGORY_NAME, appContext);
                    category.setEnabled(true);
                }
            }

            if (category != null)
                categoryId = category.id;
        }

        super.onCreate(bundle);
        getResString(StringIds.LOG_ON_CREATE);
        getActivity();

        // Without a category the guides, the back callback and the action bar setup are skipped.
        if(category == null) {
            return;
        }

        // Keys "h" and "i" track the create and edit guides separately, so each is shown once.
        if (createMode)
            showGuideOnce("h", ObjectUtils.getAppHelperString(StringIds.HINT_NEW_CATEGORY, getActivity()));
        else
            showGuideOnce("i", ObjectUtils.getAppHelperString(StringIds.HINT_EDIT_CATEGORY, getActivity()));

        backCallback = new AdsMenuCallback(createMode, this);

        setActionBarSubtitle(category.name);
        setActionBarTitle("");
        // The startup hint is requested only when DeviceUtils reports neither tablet nor phone,
        // the activity implements ChimeActivityCallbacks, and there is no saved state.
        if(!DeviceUtils.isTablet(getActivity()) && !DeviceUtils.isPhone(getActivity()) && getActivity() instanceof ChimeActivityCallbacks) {
            if(bundle == null) {
                ((ChimeActivityCallbacks) getActivity()).showStartupHint();
            }
        }
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(LayoutIds.EDITOR_LAYOUT, container, false);

        if(!isActivityAlive()) {
            return viewGroup;
        }

        // With a null category the widgets stay unbound, which is why onPause and onResume test
        // category before touching them.
        if(category == null) {
            return viewGroup;
        }

        enabledPreference = (SwitchPreference) viewGroup.findViewById(ViewIds.ENABLED_SWITCH);
        // These keys are what onSharedPreferenceChanged compares against to tell the three widgets
        // apart.
        enabledPreference.setKey("c");
        enabledPreference.setTitle(ObjectUtils.getAppHelperString(StringIds.ENABLED_TITLE, getActivity()));

        namePreference = (EditTextPreference) viewGroup.findViewById(ViewIds.NAME_FIELD);
        namePreference.setKey("d");
        namePreference.setTitle(ObjectUtils.getAppHelperString(StringIds.NAME_TITLE, getActivity()));

        daysPreference = (DaysOfWeekPreference) viewGroup.findViewById(ViewIds.DAYS_FIELD);
        daysPreference.setKey("e");
        daysPreference.setTitle(ObjectUtils.getAppHelperString(StringIds.DAYS_TITLE, getActivity()));

        updateViews();

        androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The child list gets the category id and the create flag. In create mode that id is
        // whatever the new, unsaved ChimeCategory holds, and the list's categoryId is replaced
        // once the row is inserted.
        chimeListFragment = new ChimeListFragment();
        Bundle chimeListFragmentArgs = new Bundle(2);
        chimeListFragmentArgs.putLong("Extra_ChimeCategoryId", category.id);
        chimeListFragmentArgs.putBoolean("Extra_IsChimeCategoryInCreateMode", createMode);
        chimeListFragment.setArguments(chimeListFragmentArgs);

        transaction.replace(ViewIds.CHIME_LIST_CONTAINER, chimeListFragment, null);

        transaction.commit();

        FloatingActionButton fab = (FloatingActionButton) viewGroup.findViewById(ViewIds.ADD_FAB);
        // Tied to the view lifecycle owner, so the menu provider is removed when the view is
        // destroyed. backCallback is non-null here because both its creation and this point
        // require a category.
        requireActivity().addMenuProvider(backCallback, getViewLifecycleOwner());

        NestedScrollView scrollView = (NestedScrollView)viewGroup.findViewById(ViewIds.SCROLL_VIEW);
        scrollView.setOnScrollChangeListener(new ScrollFabListener(fab));

        return viewGroup;
    }

    @Override public final void onDestroy() {
        getResString(StringIds.LOG_ON_DESTROY);
        getActivity();

        // snackbar is only set by SaveCategoryTask, so it may be null.
        if(snackbar != null) {
            snackbar.dismiss();
        }

        super.onDestroy();
    }

    @Override public final void onPause() {
        getResString(StringIds.LOG_ON_PAUSE);
        getActivity();

        if(!isActivityAlive() || category == null) {
            super.onPause();
            return;
        }

        // With the listeners detached, widget changes made while paused are not written to the
        // database.
        enabledPreference.setOnPreferenceChangedListener(null);
        namePreference.setOnPreferenceChangedListener(null);
        daysPreference.setOnPreferenceChangedListener(null);

        super.onPause();
    }

    @Override public final void onResume() {
        getResString(StringIds.LOG_ON_RESUME);
        getActivity();

        if(!isActivityAlive()) {
            super.onResume();
            // With the activity gone, navigation is completed at once, without the post used
            // below.
            getController().navigator.complete(null);
            return;
        }

        if(category == null) {
            super.onResume();
            // Posted, because the back stack can't be popped while this screen is being resumed.
            (new Handler()).post(new Runnable() {
                @Override public void run() {
                    getController().navigator.complete(null);
                }
            });
            return;
        }

        setActionBarSubtitle(category.name);
        setActionBarTitle("");
        // This runs before the listeners are attached, so loading the category's values into the
        // preferences is not handled as a user edit. In create mode the unsaved edits are kept.
        if(!createMode)
            updateViews();
        enabledPreference.setOnPreferenceChangedListener(this);
        namePreference.setOnPreferenceChangedListener(this);
        daysPreference.setOnPreferenceChangedListener(this);
        super.onResume();

        // Logs a screen_view event with screen_name and screen_class both set to the editor
        // screen's string.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
        String name = getResString(StringIds.CATEGORY_EDITOR_SCREEN);
        Bundle bundle = new Bundle(2);
        bundle.putString("screen_name", name);
        bundle.putString("screen_class", name);
        analytics.logEvent("screen_view", bundle);
    }

    /**
     * Dispatches on the preference key. A name change fills in the default for an empty name and
     * sets the activity title. An enabled change, or a days change in edit mode, asks for chime
     * recalculation and a list reload. In create mode a days change with no day selected shows a
     * toast and returns without saving, and name or enabled changes are not saved.
     */
    @Override public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        boolean requestChimeListUpdate = false;

        if(!namePreference.getKey().equals(key)) {
            if(!enabledPreference.getKey().equals(key)) {
                if(daysPreference.getKey().equals(key)) {
                    if (createMode) {

                        if (daysPreference.getDaysOfWeek() == 0) {

                            ToastUtils.show(StringIds.NO_DAYS_SELECTED, getActivity());
                            return;
                        } else {

                            // Inserts the row. With createMode now false, the list gets the new
                            // id, the edit guide shows once and the options menu is rebuilt. The
                            // save below then runs again as an update of the same row.
                            saveCategory();
                            createMode = false;
                            chimeListFragment.categoryId = categoryId;
                            showGuideOnce("i", ObjectUtils.getAppHelperString(StringIds.HINT_EDIT_CATEGORY, getActivity()));

                            getActivity().invalidateOptionsMenu();
                        }
                    }
                    else {
                        requestChimeListUpdate = true;
                    }
                }
            } else {
                requestChimeListUpdate = true;
            }
        } else {
            if(TextUtils.isEmpty(namePreference.getText()))
                namePreference.setText(ObjectUtils.getAppHelperString(StringIds.DEFAULT_CATEGORY_NAME, getActivity()));
            getActivity().setTitle(namePreference.getText());
        }

        if (!createMode) {

            saveCategory();
        }
        // The list reloads using its own categoryId, which the create branch above or
        // SaveCategoryTask sets. setContentShown(false, false) is called before loader 1 is
        // restarted with that id.
        if(requestChimeListUpdate) {
            ChimeAlarmScheduler.recalculateCategoryChimes(category.id, getActivity());

            ChimeListFragment chimeListFragment = this.chimeListFragment;
            final long newId = chimeListFragment.categoryId;
            chimeListFragment.setContentShown(false, false);
            Bundle loaderParams = new Bundle(1);
            loaderParams.putLong("Key_ChimeCategoryId", newId);
            LoaderManager.getInstance(chimeListFragment).restartLoader(1, loaderParams, chimeListFragment);
        }
    }

    @Override public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        getResString(StringIds.LOG_ON_VIEW_CREATED);
        getActivity();

        super.onViewCreated(view, savedInstanceState);

        // The host must be a ThemedActivity, otherwise the cast below throws ClassCastException.
        if(!isActivityAlive()) {
            return;
        }

        ((ThemedActivity)getActivity()).applyTheme();
    }
}
