package com.google.android.play.core.appupdate;

import storage.StorageKey;

/** The app's own factory (placed in this package by the shrinker) of the keyed string resolver. */
public final class d_2 {

    public static StorageKey d(String key) {
        return new StorageKey(key);
    }
}
