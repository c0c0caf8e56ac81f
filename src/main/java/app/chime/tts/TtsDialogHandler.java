package app.chime.tts;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import alnolin.DeviceProtectedTtsPreferences;
import app.tts.generation.GenerateTtsTask;
import app.tts2.TtsCheckController;
import app.tts2.TtsEntries;
import app.tts3.DefaultTtsRequest;
import app.tts3.TtsPreferences;
import listeners.OnChimeResultListener;

/**
 * Starts the generation of TTS sound files on the controller's engine; the generated keys go to
 * the listener.
 */
public final class TtsDialogHandler {
    public final TtsCheckController controller;
    public final WeakReference<OnChimeResultListener> listenerRef;
    public final WeakReference<FragmentActivity> activityRef;
    //When set, the next entries are all generated again, even those whose file exists.
    public boolean forceReload;

    public TtsDialogHandler(TtsCheckController controller, OnChimeResultListener listener, FragmentActivity activity) {
        this.controller = controller;
        this.listenerRef = new WeakReference<>(listener);
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Generates with the saved language and voice. Keys whose sound file exists are skipped
     * unless forceReload is set, which is then cleared.
     */
    public final void onPageLoaded(TtsEntries entries) {
        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        TtsEntries pending = entries;
        if (!forceReload) {
            ArrayList<String> keys = new ArrayList<>();
            ArrayList<CharSequence> texts = new ArrayList<>();
            for (int i = 0; i < entries.keys.length; i++) {
                File file = new File(entries.keySettings.getSoundPath(entries.keys[i]));
                if (!file.exists() || file.length() == 0) {
                    keys.add(entries.keys[i]);
                    texts.add(entries.texts[i]);
                }
            }
            pending = new TtsEntries(keys.toArray(new String[0]), texts.toArray(new CharSequence[0]), entries.keySettings);
        }
        forceReload = false;
        TtsPreferences preferences = new DeviceProtectedTtsPreferences();
        startGeneration(pending, preferences.getLocale(activity), preferences.getVoiceName(controller.tts, activity));
    }

    /**
     * Sets the connected engine to locale and, when given, the named voice, then writes one file per key.
     */
    public final void startGeneration(TtsEntries entries, Locale locale, String voiceName) {
        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // GenerateTtsTask needs a connected engine; without one the files stay missing until the
        // next check finds them.
        if (controller.tts == null) {
            return;
        }
        DefaultTtsRequest request = new DefaultTtsRequest(controller.tts);
        request.setTtsLanguage2(locale);
        if (!TextUtils.isEmpty(voiceName)) {
            request.setTtsVoice2(voiceName);
        }
        GenerateTtsTask task = new GenerateTtsTask() {};
        task.data = entries;
        task.engine = controller.tts;
        task.engineLabel = controller.currentEngine != null ? controller.currentEngine.label : "";
        task.count = entries.keys.length;
        task.doneFlags = new boolean[task.count];
        task.callbackRef = listenerRef;
        task.activityRef = activityRef;
        task.execute();
    }
}
