package com.android.billingclient.api;

import app.ringtone.MediaPlayerState;

/**
 * The app's own object (not part of billing): the chime editor's MediaPlayerState for its sound
 * preference.
 */
public final class ChimeMediaPlayerState implements MediaPlayerState {
    public final int kind;

    public ChimeMediaPlayerState(int kind) {
        this.kind = kind;
    }
}
