/*
 * Holds an in-app update notifier together with a weak reference to an activity.
 */
package app.chime.ui;

import androidx.appcompat.app.AppCompatActivity;

import app.update.InAppUpdateNotifier;

import java.lang.ref.WeakReference;

public final class PresenterHolder {
    public InAppUpdateNotifier presenter;
    public WeakReference<AppCompatActivity> activityRef;
}
