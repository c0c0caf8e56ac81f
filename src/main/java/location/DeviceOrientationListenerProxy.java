/*
 * Wraps a remote IBinder and its descriptor so callers can use it as a ConsentCallback.
 */
package location;

import android.os.IBinder;

import com.google.android.gms.internal.location.zza;

public final class DeviceOrientationListenerProxy extends zza implements ConsentCallback {
    public DeviceOrientationListenerProxy(IBinder binder, String s) {
        super(binder, s);
    }
}
