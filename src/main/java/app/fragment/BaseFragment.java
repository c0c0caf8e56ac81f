/*
 * Base for fragments that copy the create, resume, pause and destroy callbacks into an
 * ActivityConfig by setting its state and calling dispatchState. onCreate gets the subclass's
 * helper through createHelper, and onSaveInstanceState passes the state to that helper. When
 * visibility changes, the fragment builds a tagged runnable. It posts the runnable on the host
 * BaseActivity's handler if the lifecycle state reports ready; otherwise it parks it in
 * pendingActions until onResume posts it.
 */
package app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.drabedex.android.app.ActivityConfig;
import com.drabedex.android.app.BaseActivity;

import presenter.FragmentPresenter;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class BaseFragment<Param, Result, Helper extends FragmentPresenter> extends Fragment implements Readiness {
    public final ActivityConfig lifecycle = new ActivityConfig();
    public Helper         helper;
    // Actions deferred until the fragment's lifecycle state allows posting them
    public final HashSet<Runnable> pendingActions = new HashSet<>();
    public boolean userVisible = false;

    @Override public boolean isReady() {
        // onCreate must run first, because helper is null until then and this line would throw
        // NullPointerException.
        return helper.navigator.handleBackPressed(null);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        lifecycle.state = ActivityConfig.State.CREATED;
        lifecycle.dispatchState();

        // The helper is built after CREATED has already been dispatched, so observers run by that
        // dispatch cannot reach the new helper.
        helper = createHelper(savedInstanceState);
        super.onCreate(savedInstanceState);

        var args = getArguments();
        if (args != null && args.containsKey("ARG_FRAGMENT_PARAMS")) {
            args.get("ARG_FRAGMENT_PARAMS");
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        lifecycle.state = ActivityConfig.State.DESTROYED;
        lifecycle.dispatchState();
        // DESTROYED is dispatched first, so observers receive it before they are removed; queued
        // actions are then dropped without running.
        synchronized (lifecycle.observers) {
            lifecycle.observers.clear();
        }
        pendingActions.clear();
    }

    @Override public void onPause() {
        super.onPause();
        lifecycle.state = ActivityConfig.State.PAUSED;
        lifecycle.dispatchState();
    }

    @Override public void onResume() {
        super.onResume();
        lifecycle.state = ActivityConfig.State.RESUMED;
        lifecycle.dispatchState();
        getActivity();
        if (pendingActions.size() != 0) {
            // The loop works on a copy because removing from pendingActions while iterating the
            // set itself would throw ConcurrentModificationException.
            ArrayList<Runnable> copy = new ArrayList<>(pendingActions);
            for (var r : copy) {
                // The host activity must be a BaseActivity, or this cast throws
                // ClassCastException.
                var activity = ((BaseActivity) getActivity());
                activity.activityController.handler.post(r);
                pendingActions.remove(r);
            }
        }
    }

    public abstract Helper createHelper(Bundle initBundle);

    @Override public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (helper != null) {
            helper.saveState(outState);

        }
    }

    @Override public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing happens unless the hint actually changes, so repeating the same hint posts
        // nothing.
        if (userVisible != isVisibleToUser) {
            userVisible = isVisibleToUser;

            var rnnable = new TaggedRunnable() {
                {
                    tag = "onFragmentVisibleAction";
                }

                @Override public final void run() {
                    // No action is taken when the visibility changes
                }
            };
            if (lifecycle.state.isReady()) {

                ((BaseActivity) getActivity()).activityController.handler.post(rnnable);

            } else {

                // Equality goes by tag, and HashSet.add keeps an equal element that is already
                // present, so without this removal an older runnable tagged
                // onFragmentVisibleAction would stay queued instead of this one.
                pendingActions.remove(rnnable);
                pendingActions.add(rnnable);
            }
        }
    }

    /**
     * Runnable whose equality is based on its tag, so a pending action replaces an earlier one with the same tag.
     */
    public abstract static class TaggedRunnable implements Runnable {

        public String tag;

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) return true;
            // Because getClass is compared, equal tags in different subclasses still differ, while
            // runnables from this one anonymous class with the same tag match.
            if (obj == null || getClass() != obj.getClass()) return false;

            TaggedRunnable that = (TaggedRunnable) obj;
            return tag != null ? tag.equals(that.tag) : that.tag == null;
        }

        @Override
        public final int hashCode() {
            return tag != null ? tag.hashCode() : 0;
        }
    }
}
