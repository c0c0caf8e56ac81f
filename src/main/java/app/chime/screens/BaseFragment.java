/*
 * Serves as the shared base for the app's screens. It logs each lifecycle step under the
 * subclass's getScreenName, and builds a FragmentPresenter lazily through getController. Its
 * action bar and liveness helpers all depend on the host activity. When the view is created on a
 * phone, it sends the user to screen 19 if the host activity implements ChimeActivityCallbacks and
 * reports itself active, unless the start screen is already 19.
 */
package app.chime.screens;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.drabedex.android.app.BaseActivity;
import com.drabedex.cymevik.MainActivity;

import app.chime.ui3.ChimeEditorFragment;
import app.helpers.ObjectUtils;
import utils.DeviceUtils;
import callbacks.ChimeActivityCallbacks;
import presenter.FragmentPresenter;
import res.StringIds;
import startup.AppVersion;

public abstract class BaseFragment<Param, Result> extends app.fragment.BaseFragment<Param, Result, FragmentPresenter> {

    public abstract String getScreenName();

    /**
     * Creates the presenter on the first call and caches it in the inherited helper field, so
     * later calls return the same instance; this path passes a null bundle, so no saved state
     * reaches it.
     */
    public final FragmentPresenter getController() {
        if (helper == null) {
            helper = createHelper(null);
        }
        return helper;
    }

    public final String getResString(int id) {
        return ObjectUtils.getAppHelperString(id, getActivity());
    }

    /**
     * Returns false once the fragment is detached, because getActivity() is then null and the
     * first check fails before any later one runs.
     */
    public final boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && !isRemoving();
    }

    /**
     * Does nothing when the host is not an AppCompatActivity or has no support action bar;
     * setActionBarSubtitle below follows the same rule.
     */
    public final void setActionBarTitle(String title) {
        if (getActivity() instanceof AppCompatActivity) {
            androidx.appcompat.app.ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (ab != null)
                ab.setTitle(title);
        }
    }

    public final void setActionBarSubtitle(String subtitle) {
        if (getActivity() instanceof AppCompatActivity) {
            androidx.appcompat.app.ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (ab != null)
                ab.setSubtitle(subtitle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so subclass overrides of getScreenName must work with only
        // the activity attached.
        DeviceUtils.log(getScreenName() + " - " + getResString(StringIds.qmxaq_Sxbwbb_pnCfjphq));

        PreferenceManager.getDefaultSharedPreferences(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        DeviceUtils.log(getScreenName() + " - " + getResString(StringIds.qmxaq_Sxbwbb_pnDsxifat));
        super.onDestroy();
    }

    @Override
    public void onPause() {
        DeviceUtils.log(getScreenName() + " - " + getResString(StringIds.qmxaq_Sxbwbb_pnPozhs));
        super.onPause();
    }

    @Override
    public void onResume() {
        DeviceUtils.log(getScreenName() + " - " + getResString(StringIds.qmxaq_Sxbwbb_pnRsxjaq));
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These two screens skip the redirect; for LoadingFragment, which is screen 19 itself,
        // this keeps it from sending the user back to itself.
        if (this instanceof LoadingFragment || this instanceof ChimeEditorFragment)
            return;

        FragmentPresenter helper = getController();
        BaseActivity activity = helper.activity;
        ChimeActivityCallbacks ac = null;
        // If the host does not implement the callbacks, ac stays null and the redirect below never
        // happens.
        if (activity instanceof ChimeActivityCallbacks) {
            ac = (ChimeActivityCallbacks) activity;
        }
        // 19 is the screen id of LoadingFragment
        if (!DeviceUtils.isTablet(activity)
                && !DeviceUtils.isChromebook(helper.activity)
                && ac != null && ac.isActive() && AppVersion.startScreen != 19) {
            // Example: on a phone with an active host and startScreen 7, screen 19 is shown; on a
            // tablet or Chromebook, or with startScreen already 19, nothing is shown.
            helper.navigator.showScreen(19);
        }
    }

    public void onDismiss() {
        isActivityAlive();
    }

    @Override
    public final FragmentPresenter createHelper(final Bundle savedInstanceState) {
        // The host must be a MainActivity, or this cast throws a ClassCastException.
        final MainActivity activity = (MainActivity) getActivity();
        return new FragmentPresenter(this, lifecycle, activity, savedInstanceState);
    }
}
