/*
 * Turns each text of the entries into a sound file on a background thread using the wrapped
 * TextToSpeech engine, then reports the keys to a listener. Segment i is written to the path the
 * sound provider gives for key i and is queued with utterance id i. This lets TtsUtteranceListener
 * callbacks set doneFlags[i] through markDone. After queueing, waitForPending polls until count
 * flags are set, the task is cancelled or the activity goes away. Callers must set data, engine,
 * doneFlags and count before execute, and doneFlags needs a slot for every key.
 */
package app.tts.generation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.TtsGenerationResult;
import androidx.core.content.ContextCompat;

import countdown.CountdownSoundProvider;
import listeners.OnChimeResultListener;
import app.network.NetworkHelper;
import app.resource.ids.BoolResources;
import app.resource.ids.StringResources;
import ttswrapper.TtsEngineWrapper;
import app.tts2.TtsEntries;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public abstract class GenerateTtsTask extends BaseProgressTask {
    public TtsEntries data;
    public TtsEngineWrapper engine;
    public String engineLabel;
    public WeakReference<OnChimeResultListener> callbackRef;
    public boolean huaweiUnavailable;
    public boolean failed;
    /**
     * The utterance callbacks write these flags through markDone, and the worker thread reads them
     * while it waits and retries.
     */
    public boolean[] doneFlags;
    /**
     * Number of segments to wait for; countDone looks only at the first count flags.
     */
    public int count;

    @Override
    public final int getTotal() {
        return this.data.texts.length;
    }

    @Override
    public final String getDialogMessage() {
        return this.activityRef.get().getString(StringResources.cx_ttsGeneration_dialogMessage);
    }

    @Override // android.os.AsyncTask
    public final Void doInBackground(Void... params) {
        try { Thread.sleep(500); } catch (Exception ignored) { }
        try {
            // When the resource turns on the Huawei kit and no network is active, nothing is
            // synthesized and onPostExecute reports nothing.
            boolean useHuaweiKit = this.activityRef.get().getResources().getBoolean(BoolResources.cx_UseHuaweiMlTtsKit);
            if (useHuaweiKit && !NetworkHelper.hasActiveNetwork(this.activityRef.get())) {
                this.huaweiUnavailable = true;
                return null;
            }
            this.createNoMediaFile();
            TtsEngineWrapper engine = this.engine;
            // The listener is attached before any segment is queued, so no completion callback is
            // missed.
            engine.textToSpeech.setOnUtteranceProgressListener(new TtsUtteranceListener(this));
            String[] keys = this.data.keys;
            CharSequence[] texts = this.data.texts;
            CountdownSoundProvider keySettings = this.data.keySettings;
            for (int i = 0; i < keys.length; ++i) {
                if (this.cancelled || !isActive()) {
                    this.stopPlayback();
                    return null;
                }
                String name = keys[i];
                synthesizeSegment(engine, keySettings.getSoundPath(name), texts[i], i);
            }
            this.waitForPending();
            return null;
        } catch (TtsGenerationException e) {
            e.getMessage();
            this.failed = true;
            e.printStackTrace();
            return null;
        }
    }

    public final void waitForPending() {
        this.countDone();
        // Example: with count 4 and two flags set, it sleeps one second and recurses, which adds
        // one call frame per second of waiting.
        if (this.countDone() == this.count) return;
        if (this.cancelled) return;
        if (!isActive()) return;
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.waitForPending();
    }

    public final void createNoMediaFile() {
        // Sound files go to the first external files dir, or to the private "soundfiles" dir as a fallback
        Context context = this.activityRef.get();
        String path = null;
        try {
            // Index 0 is the primary external files directory, which can be null when that storage
            // is not available.
            File externalDir = ContextCompat.getExternalFilesDirs(context, null)[0];
            if (externalDir != null) {
                externalDir.mkdirs();
                path = externalDir.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (path == null) {
            path = context.getDir("soundfiles", 0).getAbsolutePath();
        }
        File dir = new File(path);
        dir.mkdirs();
        // The directory is resolved a second time in the same way, so .nomedia is created in the
        // directory just made; its presence tells the media scanner to skip the sound files.
        StringBuilder builder = new StringBuilder();
        Context context2 = this.activityRef.get();
        String path2 = null;
        try {
            File externalDir = ContextCompat.getExternalFilesDirs(context2, null)[0];
            if (externalDir != null) {
                externalDir.mkdirs();
                path2 = externalDir.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (path2 == null) {
            path2 = context2.getDir("soundfiles", 0).getAbsolutePath();
        }
        String noMedia = builder.append(path2).append("/.nomedia").toString();
        File nomedia = new File(noMedia);
        try {
            nomedia.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final int countDone() {
        int count = 0;
        for (int i = 0; i < this.count; ++i) {
            if (this.doneFlags[i]) {
                ++count;
            }
        }
        return count;
    }

    public final void markDone(String utteranceId) {
        try {
            // The utterance id is the segment index passed to synthesizeToFile. A non-numeric id
            // is only logged, and progress is still published with the current count.
            int id = Integer.parseInt(utteranceId);
            this.doneFlags[id] = true;
        } catch (NumberFormatException e) {
            Log.wtf("cxGenerateTts", "Failed parsing utteranceId to Integer: " + e.getMessage());
        }
        this.publishProgress(this.countDone());
    }

    public final void synthesizeSegment(TtsEngineWrapper engine, String path, CharSequence text, int i) throws TtsGenerationException {
        boolean el;
        try {
            if (engine == null) {
                throw new TtsGenerationException(this.engineLabel);
            }
            if (this.cancelled) {
                this.stopPlayback();
                return;
            }
            TtsEngineWrapper wrapper = engine;
            File f = new File(path);
            Bundle params = new Bundle();
            String index = Integer.toString(i);
            // A return of 0 is TextToSpeech.SUCCESS, meaning the request was queued; the file is
            // finished later, when onDone fires for this index.
            int fi = wrapper.textToSpeech.synthesizeToFile(text, params, f, index);
            el = fi == 0;
            if (el) {
                return;
            }
            // Retry once the previous segment has finished
            int wait = 0;
            // el never changes inside this loop, so it ends only through a break. Segment 0 sleeps
            // once for 3 s; any later segment sleeps in 3 s steps until the previous one is done,
            // then the same call is retried.
            while (!el) {
                try {
                    Thread.sleep(3000L);
                } catch (Exception ignored) {
                }
                if (i <= wait) {
                    break;
                }
                if (this.doneFlags[i - 1]) break;
            }
            this.synthesizeSegment(engine, path, text, i);
        } catch (IllegalArgumentException e) {
            // Any other IllegalArgumentException counts the segment as done and skips it, so
            // waitForPending can finish. A "service not registered" message, matched ignoring
            // case, stops the whole run.
            if (TextUtils.isEmpty(e.getMessage()) || !e.getMessage().toLowerCase().contains("service not registered")) {
                this.markDone(Integer.toString(i));
                return;
            }
            throw new TtsGenerationException(this.engineLabel);
        } catch (NullPointerException e) {
            e.printStackTrace();
            // The index is marked done before the wait, so a retry that throws again finds it
            // already done and returns without retrying.
            boolean alreadyDone = this.doneFlags[i];
            if (!alreadyDone) {
                this.markDone(Integer.toString(i));
                el = false;
                int minIndex = 0;
                while (!el) {
                    try {
                        Thread.sleep(3000L);
                    } catch (Exception ignored) {
                    }
                    if (i <= minIndex || this.doneFlags[i - 1]) {
                        this.synthesizeSegment(engine, path, text, i);
                        break;
                    }
                }
                return;
            }
            return;
        }
    }

    public final void stopPlayback() {
        try {
            if (this.engine != null) {
                this.engine.textToSpeech.stop();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        // AsyncTask cancellation also stops the engine here. Dialog cancellation only sets the
        // flag, and the loop calls stopPlayback at its next check.
        this.stopPlayback();
    }

    @Override
    public final void onPostExecute(Void v) {
        super.dismissDialog(v);
        if (this.isCancelled()) return;
        if (this.cancelled) return;
        if (this.huaweiUnavailable) return;
        if (!this.failed) {
            if (this.callbackRef != null && this.callbackRef.get() != null) {
                OnChimeResultListener listener = this.callbackRef.get();
                String[] keys_array = this.data.keys;
                TtsGenerationResult result = new TtsGenerationResult();
                result.soundKeys = keys_array;
                listener.onResult(result);
            }
        }
    }

    @Override
    public final void onPreExecute() {
        // data must be assigned before execute, or this throws before any dialog appears.
        if (this.data == null) {
            throw new IllegalStateException("Tts generation data not set");
        } else {
            super.onPreExecute();
        }
    }

}
