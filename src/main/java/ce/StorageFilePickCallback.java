package ce;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import app.settings.PermissionsFragment;

/**
 * The storage screen's GetContent result: a picked file goes the same way as a pick made with
 * request code 324235 (loaded as chimes); a cancelled pick (null) does nothing.
 */
public final class StorageFilePickCallback implements ActivityResultCallback<Uri> {
    public final PermissionsFragment fragment;

    public StorageFilePickCallback(PermissionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Uri uri) {
        if (uri != null) {
            fragment.onActivityResult(324235, Activity.RESULT_OK, new Intent().setData(uri));
        }
    }
}
