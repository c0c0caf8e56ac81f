package com.android.billingclient.api;

/**
 * The app's own version record (not part of the billing library): version name, version code,
 * changelog text and download link.
 */
public final class AppVersionInfo {

    public String versionName;
    public int versionCode;
    public Object changelog;
    public Object downloadLink;
}
