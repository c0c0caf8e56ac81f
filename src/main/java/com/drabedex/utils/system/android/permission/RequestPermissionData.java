package com.drabedex.utils.system.android.permission;

/** One runtime-permission request: the permission's name and the request code its answer comes back with. */
public final class RequestPermissionData {
    public final String permission;
    public final int requestCode;

    public RequestPermissionData(String permission, int requestCode) {
        this.permission = permission;
        this.requestCode = requestCode;
    }
}
