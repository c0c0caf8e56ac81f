/*
 * Checks the stored sound file of every name in the engine data on a background thread and reports
 * which files are usable. For each name it asks the sound provider for the file path and runs the
 * audio validator. It then records a failure flag for that index and stores the validator's count,
 * or zero on failure, in the settings object. Unless the task was cancelled, onPostExecute passes
 * the names and flags to the listener as a day item.
 */
package app.tts.generation;

import android.media.MediaPlayer;
import android.os.Build;

import countdown.CountdownObserverTimesProvider;
import countdown.CountdownSoundProvider;
import listeners.OnDayLoadListener;
import app.media.AudioFileValidator;
import days.DayItem;
import app.resource.ids.StringResources;
import app.result.FlagState;
import app.tts2.TtsEngineData;

import java.lang.ref.WeakReference;

public abstract class CheckTtsFilesTask
        extends BaseProgressTask {
    public TtsEngineData data;
    public boolean failed;
    public boolean[] failedIndexes;
    public MediaPlayer mediaPlayer;
    public WeakReference<OnDayLoadListener> callbackRef;

    @Override
    public final int getTotal() {
        return this.data.engineNames.length;
    }

    @Override
    public final String getDialogMessage() {
        return this.activityRef.get().getString(StringResources.cx_ttsGeneration_checkingTtsAudioFiles);
    }

    @Override
    public final Void doInBackground(Void... voids) {
        try {
            Thread.sleep(500);
        } catch (Exception ignored) {
        }

        AudioFileValidator mCxMediaAudioManager = new AudioFileValidator();
        TtsEngineData data = this.data;
        String[] engineNames = data.engineNames;
        // The array is allocated at full length before the loop, so indexes not reached after an
        // early break stay false.
        this.failedIndexes = new boolean[engineNames.length];
        CountdownSoundProvider entries = data.entries;
        CountdownObserverTimesProvider data2 = this.data.settings;

        AudioFileValidator.ValidationParams params = new AudioFileValidator.ValidationParams();
        // Slow validation mode is chosen when either the manufacturer or the brand equals "Oppo",
        // ignoring case.
        params.slowMode = "Oppo".equalsIgnoreCase(Build.MANUFACTURER) || "Oppo".equalsIgnoreCase(Build.BRAND);
        params.player = mediaPlayer;


        for (int i = 0; i < engineNames.length; ++i) {
            if (this.cancelled) {
                this.failed = false;
                break;
            }
            if (!isActive()) {
                break;
            }
            // Progress is one-based, so the dialog, whose maximum is the number of names, is full
            // on the last name; with three names it shows 1, 2, 3.
            this.publishProgress(i + 1);


            params.path = entries.getSoundPath(engineNames[i]);

            FlagState flagState = mCxMediaAudioManager.validate(params);



            // A result marked as changed is validated once more after 250 ms, and only the second
            // result is used.
            if (flagState.changed) {
                String name = engineNames[i];
                // wait a bit and check again
                try { Thread.sleep(250); } catch (Exception ignored) {}
                flagState = mCxMediaAudioManager.validate(params);
            }

            if (!flagState.active) {
                String name = engineNames[i];
                this.failedIndexes[i] = true;
                // A failed file is stored with a count of zero.
                data2.setResult(0, name);
                this.failed = false;
                continue;
            }

            String name = engineNames[i];
            int count = flagState.count;
            this.failedIndexes[i] = false;
            data2.setResult(count, name);
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void aVoid) {
        super.dismissDialog(aVoid);
        // If the task was cancelled through AsyncTask or through the dialog, nothing is sent to
        // the listener.
        if (this.isCancelled() || this.cancelled) return;

        if (!this.failed) {
            if (this.callbackRef != null && this.callbackRef.get() != null) {
                OnDayLoadListener listener = this.callbackRef.get();
                String[] engineNames = this.data.engineNames;
                boolean[] failedIndexes = this.failedIndexes;
                DayItem item = new DayItem();
                item.keys = engineNames;
                item.failedIndexes = failedIndexes;
                if (engineNames.length != failedIndexes.length) {
                    throw new IllegalStateException(
                            "Keys and failed indexes tablet lenght must be equal: " +
                                    engineNames.length + "!=" + failedIndexes.length);
                }
                listener.onDaySelected(item);

            }
        } else {
            if (this.callbackRef != null && this.callbackRef.get() != null) {
                this.callbackRef.get().onDismiss();
            }
        }
    }

    @Override
    public final void onPreExecute() {
        // data must be assigned before execute; this check runs before any dialog is shown.
        if (this.data == null) {
            throw new IllegalStateException("Check state data not set");
        } else {
            super.onPreExecute();
        }
    }
}
