package com.android.billingclient.api;

import app.ringtone.MediaPlayerState;

/**
 * The app's own object (not part of billing): the chime editor's MediaPlayerState for its sound
 * preference.
 */
public final class v0_2 implements MediaPlayerState {
    public final int a;

    public v0_2(int kind) {
        this.a = kind;
    }
}
