/*
 * Callback run when a permission is not granted and no system request is made for it.
 */
package app.permission.util;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

public interface PermissionDeniedListener {
  void onPermissionDenied(RequestPermissionData data);
}
