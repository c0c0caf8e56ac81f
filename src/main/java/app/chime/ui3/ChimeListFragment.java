/*
 * Shows the chimes of one category in a vertical RecyclerView, loading them in the background
 * through a LoaderManager loader keyed by the category id from the fragment arguments. onCreate
 * builds the adapter and starts loader 1. onCreateView binds the views and the add button, and
 * onActivityCreated attaches the adapter and shows the progress view until onLoadFinished delivers
 * the list. Every resume reschedules the next alarm, and every resume after the first restarts the
 * loader so the list is reloaded. The add button and row clicks both open screen 5 through the
 * controller's navigator, with a bundle describing the chime and its category.
 */
package app.chime.ui3;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chime.alarm.ChimeAlarmScheduler;
import app.chime.list.ChimeAdapter;
import app.chime.list.ChimeLoader;
import app.chime.list.ItemClickCallback;
import app.chime.screens.BaseFragment;
import app.chime.ui4.CategoryEditorFragment;
import app.chime2.ChimeSchedule;
import utils.DeviceUtils;
import app.helpers.ObjectUtils;
import app.insets.RecyclerInsetsListener;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import app.ui.InsetsConfig;
import app.ui.ToastUtils;
import app.update.AppExpirationChecker;
import com.drabedex.preference.Separator;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.view.ViewCompat;

import java.util.List;

public class ChimeListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<ChimeSchedule>> {
    public ChimeAdapter adapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public FloatingActionButton addButton;
    public View emptyView;
    public View contentView;
    /**
     * Read from the fragment arguments in onCreate and passed on to the editor when a row is
     * clicked.
     */
    public long categoryId;
    public boolean categoryCreateMode;

    /**
     * Starts true so that the first setContentShown(false, false) in onActivityCreated is not
     * skipped by the equality check.
     */
    public boolean contentShown = true;
    /**
     * Lets onResume skip reloading on the first resume, because onCreate has already started the
     * loader.
     */
    public boolean firstResume = true;

    @Override
    public final String getScreenName() {
        return getResString(StringIds.chime_list_screen_name);
    }

    /**
     * Swaps the progress view and the content view, and returns at once when the requested state
     * already matches contentShown. With animate set, the outgoing view fades out and the incoming
     * view fades in; otherwise any pending animations are cleared so the visibility change shows
     * immediately.
     */
    public final void setContentShown(boolean shown, boolean animate) {
        // emptyView is bound only in onCreateView, and only while the activity is alive, so a call
        // before that point throws.
        if (emptyView == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        if (contentShown == shown) {
            return;
        }
        contentShown = shown;
        if (shown) {
            if (animate) {
                emptyView.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
                contentView.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
            } else {
                emptyView.clearAnimation();
                contentView.clearAnimation();
            }
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                emptyView.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
                contentView.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
            } else {
                emptyView.clearAnimation();
                contentView.clearAnimation();
            }
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the list the adapter holds when the loader's data is reset, then redraws the
     * now-empty list.
     */
    @Override
    public final void onLoaderReset(Loader<List<ChimeSchedule>> loader) {
        ChimeAdapter adapter = this.adapter;
        adapter.items = null;
        adapter.notifyDataSetChanged();
    }

    /**
     * Hands the new list to the adapter and makes the content visible directly. If contentShown is
     * already true, setContentShown returns at once and the direct visibility calls are all that
     * apply. If it was false, setContentShown records the new state and runs the fades only when
     * the fragment is not resumed.
     */
    @Override
    public final void onLoadFinished(Loader<List<ChimeSchedule>> loader, List<ChimeSchedule> chimes) {
        ChimeAdapter adapter = this.adapter;
        adapter.items = chimes;
        adapter.notifyDataSetChanged();
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (isResumed()) {
            setContentShown(true, false);
        } else {
            setContentShown(true, true);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Mirrors the early return in onCreateView, where the views and recyclerView are left
        // unbound when the activity is gone.
        if (!isActivityAlive()) {
            return;
        }
        recyclerView.setAdapter(adapter);
        setContentShown(false, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Without a category id argument the host activity is finished, and neither the adapter
        // nor the loader is set up; super.onCreate still runs in both branches.
        if (getArguments() == null || !getArguments().containsKey("Extra_ChimeCategoryId")) {
            getActivity().finish();
        } else {
            categoryId = getArguments().getLong("Extra_ChimeCategoryId");
            categoryCreateMode = getArguments().getBoolean("Extra_IsChimeCategoryInCreateMode");
            getController();
            FragmentActivity activity = getActivity();
            ItemClickCallback chimeClickListener = this.chimeClickListener;
            adapter = new ChimeAdapter(chimeClickListener, activity);
            // The loader receives the category id under a different key than the fragment argument
            // uses, and onCreateLoader reads it back from this bundle.
            Bundle bundle = new Bundle(1);
            bundle.putLong("Key_ChimeCategoryId", categoryId);
            LoaderManager.getInstance(this).initLoader(1, bundle, this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = (ViewGroup) inflater.inflate(LayoutIds.chime_list_fragment,
                container, false);
        // When the activity is not alive, the inflated layout is returned unbound and every view
        // field stays null.
        if (!isActivityAlive()) {
            return rootView;
        }
        emptyView = rootView.findViewById(ViewIds.chime_list_progress);
        contentView = rootView.findViewById(ViewIds.chime_list_content);
        recyclerView = rootView.findViewById(ViewIds.chime_list_recycler);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // On API 30 and above, the recycler gets its own insets listener only when the inset
        // config is disabled or the device has a large screen.
        if (Build.VERSION.SDK_INT >= 30) {
            if (!InsetsConfig.isEnabled() ||
                    DeviceUtils.isLargeScreen(getContext())) {
                RecyclerView recyclerView = ChimeListFragment.this.recyclerView;
                RecyclerInsetsListener windowInsets = new RecyclerInsetsListener(this);
                ViewCompat.setOnApplyWindowInsetsListener(recyclerView, windowInsets);
            }
        }
        // The add button is the category editor's FAB (ADD_FAB), outside this fragment's view.
        addButton = getActivity()
                .findViewById(ViewIds.ADD_FAB);
        addButton.setOnClickListener(addClickListener);
        addButton.setContentDescription(
                ObjectUtils.getAppHelperString(StringIds.chime_add_button_description,
                        getActivity()));
        // Scrolling down hides the add button and scrolling up shows it again.
        recyclerView.addOnScrollListener(new ScrollToggleFabListener(this));
        Separator separator = rootView.findViewById(ViewIds.chime_list_separator);
        separator.setTitle(ObjectUtils.getAppHelperString(StringIds.chime_list_title, getActivity()));
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, including the first.
        ChimeAlarmScheduler.scheduleNextAlarm(getActivity().getApplicationContext());
        // Later resumes show the progress view and restart loader 1 with the same category id, so
        // chimes changed on other screens are loaded again.
        if (isResumed() && !firstResume) {
            long categoryId = this.categoryId;
            setContentShown(false, false);
            Bundle bundle = new Bundle(1);
            bundle.putLong("Key_ChimeCategoryId", categoryId);
            LoaderManager.getInstance(this).restartLoader(1, bundle, this);
        }
        firstResume = false;
    }

    /**
     * The loader id is not checked, so every request builds a ChimeLoader. categoryId is set only
     * when a bundle is passed, and both initLoader and restartLoader here always pass one.
     */
    @Override
    public final Loader<List<ChimeSchedule>> onCreateLoader(int id, Bundle data) {
        ChimeLoader loader = new ChimeLoader(getActivity());
        if (data != null) {
            loader.categoryId = data.getLong("Key_ChimeCategoryId");
        }
        return loader;
    }

    public final View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Adding stops when the expiration check returns true.
            if (AppExpirationChecker.checkExpiration(
                    ChimeListFragment.this.getParentFragmentManager(),
                    ChimeListFragment.this.getActivity()))
                return;
            // Adding is refused with a toast while the static category editor state is in create
            // mode.
            if (CategoryEditorFragment.createMode) {
                ToastUtils.show(StringIds.chime_add_unavailable_message, getActivity());
                return;
            }

            // createMode is known to be false at this point, so the category create-mode flag sent
            // is always false. The category id comes from the editor's static field, not from this
            // fragment's categoryId.
            Bundle bundle = new Bundle(4);
            bundle.putBoolean("Key_IsInCreateMode", true);
            bundle.putLong("Key_ChimeCategoryId", CategoryEditorFragment.categoryId);
            bundle.putBoolean("Key_IsChimeCategoryInCreateMode", CategoryEditorFragment.createMode);
            getController().navigator.showScreen(5, bundle);
        }
    };

    /**
     * Opens screen 5 to edit an existing chime, passing its id together with this fragment's
     * category id and the create-mode flag read in onCreate.
     */
    public final ItemClickCallback chimeClickListener = new ItemClickCallback() {
        @Override
        public final void onItemClick(long chimeId) {
            Bundle bundle = new Bundle(4);
            bundle.putLong("Key_ChimeId", chimeId);
            bundle.putBoolean("Key_IsInCreateMode", false);
            bundle.putLong("Key_ChimeCategoryId", categoryId);
            bundle.putBoolean("Key_IsChimeCategoryInCreateMode", categoryCreateMode);
            getController().navigator.showScreen(5, bundle);
        }
    };
}
