package com.android.billingclient.api;

/**
 * The app's own holder (not part of billing): keeps the dialog fragment that owns a CustomDialog,
 * so the dialog can report its result to that fragment's listener.
 */
public final class DialogOwnerHolder {
    public final Object owner;

    public DialogOwnerHolder(Object owner) {
        this.owner = owner;
    }
}
