/*
 * Runs one alarm broadcast off the main thread. WakeupReceiver sets contextRef and pendingResult
 * before calling execute. doInBackground then hands the first intent to ChimeAlarmReceiver and
 * finishes the pending result.
 */
package app.chime.alarm2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import utils.DeviceUtils;

import java.lang.ref.WeakReference;

public final class BroadcastAsyncTask extends AsyncTask<Intent, Void, Void> {
    public WeakReference<Context> contextRef;
    public BroadcastReceiver.PendingResult pendingResult;

    @Override
    public final Void doInBackground(Intent... intentsArray) {
        Intent intent = intentsArray[0];
        intent.getAction();
        DeviceUtils.logAction(intentsArray[0].getAction());
        new ChimeAlarmReceiver().handleIntent(intentsArray[0].getAction(), intentsArray[0], contextRef.get());
        // Finishing only after handling keeps the broadcast pending for the whole of the work.
        pendingResult.finish();
        intentsArray[0].getAction();
        return null;
    }
}
