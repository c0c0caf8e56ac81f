package com.google.android.play.core.appupdate;

/** The app's own holder (placed in this package by the shrinker): one value, the licence policy's defaults. */
public final class j_2 {
    public Object a;
}
