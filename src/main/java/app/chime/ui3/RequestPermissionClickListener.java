/*
 * Click listener that forwards the permission request captured at construction to the editor
 * fragment's TTS sound helper, and does nothing once the fragment's activity is no longer alive.
 */
package app.chime.ui3;

import android.view.View;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

public final class RequestPermissionClickListener implements View.OnClickListener {

    public final ChimeEditorFragment fragment;
    public final RequestPermissionData permissionData;

    public RequestPermissionClickListener(ChimeEditorFragment fragment, RequestPermissionData permissionData) {
        this.fragment = fragment;
        this.permissionData = permissionData;
    }

    @Override
    public final void onClick(View v) {
        ChimeEditorFragment host = fragment;
        if (host.isActivityAlive()) {
            host.ttsSoundHelper.requestPermission(permissionData);
        }
    }
}
