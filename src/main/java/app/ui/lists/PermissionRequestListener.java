/*
 * Dialog button handler that asks the adapter's activity for the storage permission named by
 * AppContextProvider. The answer arrives in that activity's permission-result callback under
 * request code 7363.
 */
package app.ui.lists;

import android.content.DialogInterface;

import app.permission.util.AppContextProvider;

public final class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final RingtoneAdapter adapter;

    public PermissionRequestListener(RingtoneAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RingtoneAdapter adapter = this.adapter;
        adapter.activity.requestPermissions(new String[]{ AppContextProvider.getStoragePermission() }, 7363);
    }
}
