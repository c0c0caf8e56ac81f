/*
 * Receiving side of the device orientation listener binder interface. asInterface turns an IBinder
 * into a ConsentCallback. It returns the local object when the binder supplies one, and otherwise
 * builds a proxy.
 */
package location;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zzb;

public class DeviceOrientationListenerStub extends zzb implements ConsentCallback {
    protected DeviceOrientationListenerStub() {
        super(null);
    }   

    public static ConsentCallback asInterface(IBinder iBinder) {
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.location.IDeviceOrientationListener");
        // A local interface that is not a ConsentCallback is not returned; it gets a proxy, the
        // same as a remote binder.
        if (queryLocalInterface instanceof ConsentCallback) {
            return (ConsentCallback) queryLocalInterface;
        }
        return new DeviceOrientationListenerProxy(iBinder, "com.google.android.gms.location.IDeviceOrientationListener");
    }

    @Override
    public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        throw null;
    }
}
