package app.chime.tts;

import android.media.MediaPlayer;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import app.tts.generation.CheckTtsFilesTask;
import listeners.OnDayLoadListener;

/**
 * Checks the TTS sound files of data with the host's shared player; the result goes to the
 * listener.
 */
public final class TtsFilesCheckTask extends CheckTtsFilesTask {

    public TtsFilesCheckTask(MediaPlayer mediaPlayer, OnDayLoadListener listener, FragmentActivity activity) {
        this.mediaPlayer = mediaPlayer;
        this.callbackRef = new WeakReference<>(listener);
        this.activityRef = new WeakReference<>(activity);
    }
}
