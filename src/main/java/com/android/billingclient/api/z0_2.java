package com.android.billingclient.api;

/**
 * The app's own holder (not part of billing): keeps the dialog fragment that owns a CustomDialog,
 * so the dialog can report its result to that fragment's listener.
 */
public final class z0_2 {
    public final Object a;

    public z0_2(Object owner) {
        this.a = owner;
    }
}
