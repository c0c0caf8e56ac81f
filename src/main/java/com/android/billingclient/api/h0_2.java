package com.android.billingclient.api;

/**
 * The app's own version record (not part of the billing library): a = version name, b = version code,
 * c = changelog text, d = download link.
 */
public final class h0_2 {

    public String a;
    public int b;
    public Object c;
    public Object d;
}
