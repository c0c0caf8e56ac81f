package com.drabedex.cymevik.view;

import android.content.Context;
import android.util.AttributeSet;

import app.chime2.ChimeSchedule;
import app.ringtone.MediaPlayerServiceActions;
import app.ui.sound.AbstractTtsSoundSelector;
import countdown.CountdownObserverTimesProvider;
import countdown.CountdownSoundProvider;
import sound.SoundCache;

/**
 * The chime editor's TTS text row: its spoken file is previewed with the edited chime's volume,
 * stream and vibration, and the file states go to the process-wide SoundCache.
 */
public final class TtsSoundSelector extends AbstractTtsSoundSelector implements MediaPlayerServiceActions {

    /** The chime being edited; the play button reads its volume, stream type and flags. */
    public ChimeSchedule schedule;

    public TtsSoundSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChime(ChimeSchedule chime) {
        this.schedule = chime;
    }

    /** The editor hands the path resolver in after construction, once the chime's keys are known. */
    public void setCountdownSoundProvider(CountdownSoundProvider provider) {
        this.soundProvider = provider;
    }

    @Override
    public CountdownSoundProvider getCountdownSoundProvider() {
        // Called from the super constructor: nothing is known yet, setCountdownSoundProvider fills it.
        return soundProvider;
    }

    @Override
    public MediaPlayerServiceActions getMediaPlayerServiceActions() {
        return this;
    }

    @Override
    public CountdownObserverTimesProvider getCountdownObserverTimesProvider() {
        return SoundCache.getInstance(getContext());
    }
}
