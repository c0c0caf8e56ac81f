package app.chime.ui;

import androidx.annotation.NonNull;

import app.remoteconfig.RemoteSettings;
import app.remoteconfig.tasks.ActivationContinuation;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class TasksCompleteListener implements OnCompleteListener<Void> {
    public final RemoteSettings owner;

    public TasksCompleteListener(RemoteSettings remoteSettings) {
        this.owner = remoteSettings;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(@NonNull Task<Void> task) {
        // A failed task triggers nothing.
        if (task.isSuccessful()) {
            Task[] tasks = new Task[2];
            RemoteSettings remoteSettings = this.owner;
            // Both stores load together; the continuation runs on the settings executor once both
            // finish, even if one fails.
            Task activatedTask = tasks[0] = remoteSettings.activatedStore.load();
            Task defaultsTask = tasks[1] = remoteSettings.defaultStore.load();
            Tasks.whenAllComplete(tasks).continueWithTask(remoteSettings.executor, new ActivationContinuation(remoteSettings, activatedTask, defaultsTask));
        }
    }
}
