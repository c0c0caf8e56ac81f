package com.drabedex.android.app;

import java.util.ArrayList;

/**
 * A fragment's or activity's lifecycle state as its presenter sees it, with the observers told of
 * each change.
 */
public final class ActivityConfig {

    public enum State {
        CREATED, RESUMED, PAUSED, DESTROYED;

        /** Work may be posted to the screen only while it is resumed. */
        public boolean isReady() {
            return this == RESUMED;
        }
    }

    public interface Observer {
        void onStateChanged(State state);
    }

    public State state = State.CREATED;
    public final ArrayList<Observer> observers = new ArrayList<>();

    public void dispatchState() {
        ArrayList<Observer> copy;
        synchronized (observers) {
            copy = new ArrayList<>(observers);
        }
        for (Observer observer : copy) {
            observer.onStateChanged(state);
        }
    }
}
