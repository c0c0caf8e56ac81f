/*
 * Activates fetched Firebase Remote Config values once the task finishes, but only when it
 * succeeded; a failed task leaves the previously active values in place.
 */
package app.chime.ui;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class TasksCompleteListener implements OnCompleteListener<Void> {
    public final FirebaseRemoteConfig owner;

    public TasksCompleteListener(FirebaseRemoteConfig remoteSettings) {
        this.owner = remoteSettings;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            owner.activate();
        }
    }
}
