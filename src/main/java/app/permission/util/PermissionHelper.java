/*
 * Tracks how many times each permission group has been requested, in the default
 * SharedPreferences. Callers first map a permission to its group, so read and write storage share
 * one counter; each group's count is kept under its own key.
 */
package app.permission.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PermissionHelper {

  /**
   * Read and write storage map to the storage group and phone-state maps to the phone group.
   * SYSTEM_ALERT_WINDOW maps to itself, and any other permission is returned unchanged as its own
   * group.
   */
  public static String mapPermissionToGroup(String permission) {
    if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
        || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
      return Manifest.permission_group.STORAGE;
    } else if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
      return Manifest.permission.SYSTEM_ALERT_WINDOW;
    } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
      return Manifest.permission_group.PHONE;
    }
    return permission;
  }

  private static String makeKey(String permissionGroup) {
    return "requestedGroupCount:" + permissionGroup;
  }

  public static void incrementRequestedGroupCount(Context context, String permissionGroup) {
    SharedPreferences preferences = getSharedPrefs(context);

    // Read, then increment, then write back. This is not atomic, so two calls at the same moment
    // can count as one. commit() writes synchronously.
    int currentCount = getRequestedGroupCount(context, permissionGroup);
    currentCount++;

    preferences.edit().putInt(makeKey(permissionGroup), currentCount).commit();
  }

  public static int getRequestedGroupCount(Context context, String permissionGroup) {
    SharedPreferences preferences = getSharedPrefs(context);
    // A group never requested reads as 0.
    int currentCount = preferences.getInt(makeKey(permissionGroup), 0);
    return currentCount;
  }

  private static SharedPreferences getSharedPrefs(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }
}
