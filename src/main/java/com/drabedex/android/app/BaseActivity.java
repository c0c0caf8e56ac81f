package com.drabedex.android.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.List;

import presenter.FragmentPresenter;

/**
 * Base of the app's activities: it mirrors its lifecycle into presenterConfig, creates its presenter
 * (which shows the screens) and lets the subclass set up its toolbar.
 */
public abstract class BaseActivity<P extends FragmentPresenter> extends AppCompatActivity {

    /** Runs work on the main thread for the activity's fragments. */
    public static final class ActivityController {
        public final Handler handler = new Handler(Looper.getMainLooper());
    }

    public final LifecycleRegistry lifecycleRegistry = (LifecycleRegistry) getLifecycle();
    public final ActivityConfig presenterConfig = new ActivityConfig();
    public final ActivityController activityController = new ActivityController();
    /** The screens the presenter can show, each marked with its number by @Version. */
    public final List<Class<? extends Fragment>> screens = new ArrayList<>();
    public P presenter;

    public abstract P createPresenter(Bundle savedInstanceState);

    public abstract void setupToolbar();

    public boolean isActivityActive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterConfig.state = ActivityConfig.State.CREATED;
        presenter = createPresenter(savedInstanceState);
        presenterConfig.dispatchState();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            setupToolbar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterConfig.state = ActivityConfig.State.RESUMED;
        presenterConfig.dispatchState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenterConfig.state = ActivityConfig.State.PAUSED;
        presenterConfig.dispatchState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.saveState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenterConfig.state = ActivityConfig.State.DESTROYED;
        presenterConfig.dispatchState();
    }
}
