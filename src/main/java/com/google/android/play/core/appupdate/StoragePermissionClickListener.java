package com.google.android.play.core.appupdate;

import com.drabedex.preference.PreferenceClickListener;
import com.drabedex.utils.system.android.permission.RequestPermissionData;

import app.permission.util.AppContextProvider;
import app.settings.PermissionsFragment;

/**
 * The app's own click listener (placed in this package by the shrinker): the storage screen's
 * permission row asks for the permission that reading audio files needs. The row hides itself on
 * resume once it is granted.
 */
public final class StoragePermissionClickListener implements PreferenceClickListener {
    /** Not 11 or 12, whose answers open the export and import dialogs. */
    public static final int REQUEST_CODE = 13;

    public final PermissionsFragment fragment;

    public StoragePermissionClickListener(PermissionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick() {
        fragment.permissionHelper.requestPermission(new RequestPermissionData(AppContextProvider.getStoragePermission(), REQUEST_CODE));
        return true;
    }
}
