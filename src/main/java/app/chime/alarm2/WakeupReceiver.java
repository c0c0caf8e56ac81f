/*
 * Entry point for alarm broadcasts. An intent with a non-empty action takes a wake lock if none is
 * held, then goes to ChimeAlarmReceiver. From API 31 that happens directly on this thread. Below
 * API 31 it goes through BroadcastAsyncTask, with goAsync keeping the broadcast open.
 */
package app.chime.alarm2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public abstract class WakeupReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            // A lock that is still held is kept rather than replaced, so overlapping broadcasts
            // share it. The timeout of 300000 ms, five minutes, lets it lapse if no service
            // releases it.
            if (WakeLockHolder.wakeLock == null || !WakeLockHolder.wakeLock.isHeld()) {
                PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService("power");

                WakeLockHolder.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,  "cx_chime_WakeLock");
                WakeLockHolder.wakeLock.acquire(5*60*1000L /*5 minutes*/);
            }
            intent.getAction();
            if (Build.VERSION.SDK_INT >= 31) {
                new ChimeAlarmReceiver().handleIntent(intent.getAction(), intent, context);
            } else {
                // The broadcast stays pending until BroadcastAsyncTask calls finish on this
                // result.
                BroadcastReceiver.PendingResult goAsync = goAsync();
                BroadcastAsyncTask broadcastAsyncTask = new BroadcastAsyncTask();
                broadcastAsyncTask.contextRef = new WeakReference<>(context);
                broadcastAsyncTask.pendingResult = goAsync;
                broadcastAsyncTask.execute(new Intent[]{intent});
            }
        }
    }
}
