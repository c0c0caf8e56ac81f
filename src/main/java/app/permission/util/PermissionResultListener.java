/*
 * Callback carrying whether a permission was granted, together with the request data that asked
 * for it.
 */
package app.permission.util;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

public interface PermissionResultListener {
  void onPermissionResult(boolean granted, RequestPermissionData data);
}
