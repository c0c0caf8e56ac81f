/*
 * Runs one of two actions on the stored object, chosen by type. Type 0 passes the stored ID to
 * cancel on a SystemForegroundService's e field, and any other type treats the object as an
 * Adapter.Holder and reports the ID to its listener.
 */
package app.work;

import androidx.work.impl.foreground.SystemForegroundService;

import colorgrid.Adapter;
import colorpicker.ColorPicker;

public final class SystemForegroundAction implements Runnable {
    public final int type;
    public final Object object;
    public final int mNotificationId;

    public SystemForegroundAction(int notificationId, int type, Object object) {
        this.type = type;
        this.object = object;
        this.mNotificationId = notificationId;
    }

    @Override
    public final void run() {
        switch (type){
            case 0:
                SystemForegroundService systemForegroundService = (SystemForegroundService) object;
                systemForegroundService .e.cancel(mNotificationId);
                break;
            default:
                // Every nonzero type lands here, so the object must be an Adapter.Holder or the
                // cast throws; a null listener reports nothing.
                Adapter.Holder ch = (Adapter.Holder)object;
                ColorPicker.OnColorSelectedListener listener = ch.listener;
                if (listener != null) {
                    listener.onColorSelected(mNotificationId);
                }
                break;
        }

    }
}
