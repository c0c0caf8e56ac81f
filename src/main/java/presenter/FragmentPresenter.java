/*
 * Each presenter reuses the navigator of the activity's existing presenter, so the activity and
 * its screens share one ScreenNavigator and its pending arguments. Only a presenter built while
 * activity.presenter is still null creates a new one. Pending arguments survive recreation:
 * saveState stores them under "presenter_arguments" and the constructor reads them back.
 */
package presenter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.drabedex.android.app.ActivityConfig;
import com.drabedex.android.app.BaseActivity;
import com.drabedex.cymevik.application.ChimeApplication;

import app.update.ServiceRegistry;

/**
 * The presenter of the main activity and of each of its screens: it holds the activity, the app's
 * registry and the navigator that shows the screens.
 */
public class FragmentPresenter {

    public final BaseActivity activity;
    public final Fragment fragment;
    public final ActivityConfig lifecycle;
    /**
     * Read from the application instance when the presenter is constructed.
     */
    public final ServiceRegistry appConfig = ChimeApplication.instance.appHelper;
    public final ScreenNavigator navigator;
    public final ScreenNavigator screenNavigator;

    public FragmentPresenter(BaseActivity activity, ActivityConfig config, Bundle savedInstanceState) {
        // The activity-level presenter has no fragment.
        this(null, config, activity, savedInstanceState);
    }

    public FragmentPresenter(Fragment fragment, ActivityConfig lifecycle, BaseActivity activity, Bundle savedInstanceState) {
        this.fragment = fragment;
        this.lifecycle = lifecycle;
        this.activity = activity;
        this.navigator = activity.presenter != null ? activity.presenter.navigator : new ScreenNavigator(activity, activity.screens);
        this.screenNavigator = navigator;
        // Restores only when the shared navigator holds no arguments, so arguments already set
        // there are not overwritten by saved ones.
        if (savedInstanceState != null && navigator.arguments == null) {
            navigator.arguments = savedInstanceState.getBundle("presenter_arguments");
        }
    }

    public void saveState(Bundle outState) {
        if (navigator.arguments != null) {
            // Nothing is written when no arguments are pending, so the constructor then finds no
            // bundle to restore.
            outState.putBundle("presenter_arguments", navigator.arguments);
        }
    }
}
