/*
 * Requests one runtime permission through a fragment and limits system prompts to two per
 * permission group. The request count comes from PermissionHelper; once the limit is reached or a
 * rationale should be shown, the denial callback runs instead.
 */
package app.permission.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import app.chime.screens.BaseFragment;
import com.drabedex.utils.system.android.permission.RequestPermissionData;

public final class PermissionRequester {
  public final BaseFragment fragment;
  public final FragmentActivity activity;
  public final PermissionDeniedListener callback;

  public PermissionRequester(BaseFragment fragment, PermissionDeniedListener callback) {
    this.fragment = fragment;
    // The activity is read once here, so the requester should be built while the fragment is
    // attached.
    this.activity = fragment.getActivity();
    this.callback = callback;
  }

  /**
   * Returns true only if the permission is already granted. Otherwise it returns false, and either
   * the callback runs or a system request is made, whose result arrives in the fragment's result
   * handler.
   */
  public final boolean requestPermission(RequestPermissionData data) {
    String permission = data.permission;
    int requestId = data.requestCode;

    if (androidx.core.content.ContextCompat.checkSelfPermission(activity, permission)
        != PackageManager.PERMISSION_GRANTED) {
      if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
        callback.onPermissionDenied(data);
      } else {
        // Counts 0 and 1 each lead to a system prompt and an increment; on the third call the
        // count is 2 and the callback runs instead.
        if (PermissionHelper.getRequestedGroupCount(activity,
            PermissionHelper.mapPermissionToGroup(permission)) >= 2) {
          callback.onPermissionDenied(data);
        } else {
          PermissionHelper.incrementRequestedGroupCount(activity,
              PermissionHelper.mapPermissionToGroup(permission));
          fragment.requestPermissions(new String[]{ permission }, requestId);
        }
      }
      return false;
    }
    return true;
  }

  @Deprecated
  public final void requestPermissionLegacy(RequestPermissionData data) {
    String permission = data.permission;

    // When two requests have already been made, this opens the app's system settings page instead
    // of prompting again; the settings result comes back with request code 6789.
    if (PermissionHelper.getRequestedGroupCount(activity, PermissionHelper.mapPermissionToGroup(permission)) >= 2) {
      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent.setData(Uri.parse("package:" + activity.getPackageName()));
      fragment.startActivityForResult(intent, 6789);
    } else {
      PermissionHelper.incrementRequestedGroupCount(activity, PermissionHelper.mapPermissionToGroup(permission));
      fragment.requestPermissions(new String[] { permission }, data.requestCode);
    }
  }
}
