/*
 * A compound view that pairs an editable text preference with a play button for a generated speech
 * sound tied to key. Editing the text deletes the cached sound file and resets the countdown
 * result for that key. It then asks ttsGeneratorActions to regenerate the sound and forwards the
 * change to an optional extra listener. The play button sends the sound's path and the schedule's
 * volume, stream and vibration settings to the player service. setTtsGeneratorActions must be
 * called before the view is attached, or attaching throws.
 */
package app.ui.sound;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import state.AlarmStateStore;
import app.chime2.ChimeSchedule;
import countdown.CountdownSoundProvider;
import app.resource.ids.LayoutResources;
import res.ViewIds;
import app.ringtone.MediaPlayerServiceActions;
import app.ringtone.RingtoneService;
import app.ringtone.StreamType;
import app.tts2.TtsEntries;
import com.drabedex.cymevik.application.ChimeApplication;
import com.drabedex.cymevik.view.TtsSoundSelector;
import com.drabedex.preference.PreferenceClickListener;
import com.drabedex.preference.v3.EditTextPreference;

import java.io.File;

import listeners.OnPageLoadListener;

public abstract class AbstractTtsSoundSelector extends BaseSoundSelector implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Required: onAttachedToWindow throws IllegalStateException when this is still null.
     */
    public OnPageLoadListener ttsGeneratorActions;

    public final EditTextPreference ttsTextPreference;
    public CountdownSoundProvider soundProvider;
    public SharedPreferences.OnSharedPreferenceChangeListener changeListener;
    public PreferenceClickListener preferenceClickListener;
    public final PlayButtonClickListener playClickListener = new PlayButtonClickListener();


    public abstract CountdownSoundProvider getCountdownSoundProvider();

    public AbstractTtsSoundSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(LayoutResources.cx_view_ttssoundselector_material, this);

        // Obtained once here, this provider supplies the file path both for deletion on edit and
        // for playback.
        soundProvider = getCountdownSoundProvider();
        playButton = findViewById(ViewIds.soundSelector_btnPlay);
        ttsTextPreference = (EditTextPreference)findViewById(ViewIds.ttsSoundSelector_edtTtsText);
        // Turns off the preference view's own instance-state saving, so its text is not restored
        // from a saved view state.
        ttsTextPreference.setSaveEnabled(false);
    }

    @Override
    public final void onAttachedToWindow() {
        if (ttsGeneratorActions == null) {
            throw new IllegalStateException("TtsSoundSelector with key'" + key + "' must have TtsGeneratorActions set");
        }
        playButton.setOnClickListener(playClickListener);

        if (preferenceClickListener != null) {
            ttsTextPreference.setOnPreferenceClickListener(preferenceClickListener);
        }

        // The selector itself receives text changes. Detaching removes this listener and the play
        // listener, but a preference click listener set here stays attached.
        ttsTextPreference.setOnPreferenceChangedListener(this);
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        playButton.setOnClickListener(null);
        ttsTextPreference.setOnPreferenceChangedListener(null);
        super.onDetachedFromWindow();
    }

    /**
     * The order matters. The stale file for the changed key is deleted first, then the countdown
     * result is reset to 0, then a one-entry regeneration request carries the current text. The
     * key used is the callback's argument, not the field.
     */
    @Override public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        File ttsFile = new File(soundProvider.getSoundPath(key));
        ttsFile.delete();

        countdownObserverTimesProvider.setResult(0, key);

        ttsGeneratorActions.onPageLoaded(new TtsEntries(
                new String[]{key},
                new String[]{getTtsTextToGenerate()},
                soundProvider));
        if (changeListener != null) {
            changeListener.onSharedPreferenceChanged(prefs, key);
        }
    }

    public String getTtsTextToGenerate() {
        return ttsTextPreference.getText();
    }

    public void setTtsGeneratorActions(OnPageLoadListener ttsGeneratorActions) {
        this.ttsGeneratorActions = ttsGeneratorActions;
    }

    public void setText(String text) {
        ttsTextPreference.setText(text);
    }

    public String getText() {
        return ttsTextPreference.getText();
    }

    public String getTitle() {
        return ttsTextPreference.getTitle();
    }

    public void setTitle(String title) {
        ttsTextPreference.setTitle(title);
    }

    public void setSummary(String sum) {
        ttsTextPreference.setSummary(sum);
    }

    public void setOnPreferenceClickListener(PreferenceClickListener preferenceClickListener) {
        this.preferenceClickListener = preferenceClickListener;
    }

    public void setOnPreferenceChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.changeListener = listener;
    }

    public void setEnabled(boolean state) {
        ttsTextPreference.setEnabled(state);
        playButton.setEnabled(state);
        super.setEnabled(state);
    }

    public void setKey(String key) {
        super.setKey(key);
        // Passes the field after super has set it, so the view and its preference share one key.
        ttsTextPreference.setKey(this.key);
    }

    public void setTag(String tag) {
        ttsTextPreference.setTag(tag);
    }

    /**
     * Casts mediaPlayerServiceActions to TtsSoundSelector, so playback requires that concrete type
     * and reads its schedule.
     */
    private final class PlayButtonClickListener implements OnClickListener {
        @Override public void onClick(View v) {
            MediaPlayerServiceActions actions = mediaPlayerServiceActions;
            String songPath = soundProvider.getSoundPath(key);
            Context context = getContext();
            TtsSoundSelector selector = (TtsSoundSelector) actions;
            RingtoneService.playRequested = true;
            Intent intent = new Intent(context, ChimeApplication.instance.appHelper.playerServiceClass);
            intent.setAction("com.drabedex.cymevik.ACTION_PLAYSONG");
            intent.putExtra("INTENT_SongPath", songPath);
            ChimeSchedule schedule = selector.schedule;
            // Volume is sent only when delayCount is 0. With delayCount 0 and the notification
            // stream preferred, the stream extra is the notification percentage value. Otherwise
            // delayCount itself is sent: for example, 3 sends 3, and 0 without that preference
            // sends 0.
            if (schedule.delayCount == 0) {
                intent.putExtra("INTENT_SongVolume", schedule.volume);
            }
            if (selector.schedule.delayCount == 0 && AlarmStateStore.isNotificationStreamPreferred(context)) {
                intent.putExtra("INTENT_StreamType", StreamType.STREAM_TYPE_PERCENTAGE_NOTIFICATION.value);
            } else {
                intent.putExtra("INTENT_StreamType", selector.schedule.delayCount);
            }
            intent.putExtra("INTENT_Looping", false);
            intent.putExtra("INTENT_Increasing", false);
            // No vibration while the phone is in silent mode
            if (((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode()
                    == AudioManager.RINGER_MODE_SILENT) {
                intent.putExtra("INTENT_Vibrate", false);
            } else {
                // Outside silent mode, vibration follows schedule flag 16L.
                intent.putExtra("INTENT_Vibrate", selector.schedule.flags.hasFlag(16L));
            }
            // The service is started from the application context rather than the view's context.
            context.getApplicationContext().startService(intent);
        }
    }
}
