package com.android.billingclient.api;

import app.chime.ChimeGroup;
import sound.AudioPathResolver;
import sound.SoundCache;
import app.settings.PermissionsFragment;
import app.tts2.TtsEntries;

/**
 * App runnable (not a billing class, despite its package): after an XML import it hands
 * the imported chimes' speech keys (result.chimes) and texts (result.groups) to the settings
 * screen, which generates their sound files, as TtsSettingsFragment does for the stored chimes.
 */
public final class ImportedChimeSpeechRunnable implements Runnable {
    public final PermissionsFragment fragment;
    public final ChimeGroup result;

    public ImportedChimeSpeechRunnable(PermissionsFragment fragment, ChimeGroup result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final void run() {
        if (!fragment.isActivityAlive()) {
            return;
        }
        SoundCache.prepare(fragment.getActivity());
        fragment.onPageLoaded(new TtsEntries(result.chimes, result.groups,
                AudioPathResolver.create(fragment.getActivity(), result.chimes)));
    }
}
