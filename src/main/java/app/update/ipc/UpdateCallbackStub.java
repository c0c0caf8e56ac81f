/*
 * Binder stub that receives transaction 1 from another process and posts its values to the handler
 * of the enclosing LicenseManager. The interface descriptor is built at runtime, checked before
 * the arguments are read, and returned for interface queries.
 */
package app.update.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.play.core.appupdate.d_2;

import app.license.CallbackRunnable;
import app.license.LicenseManager;

public abstract class UpdateCallbackStub extends Binder implements IInterface {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        String descriptor = d_2.d("troedrianlejlugi").b("DofbKZwAtfVPl+O+3/gPQg3laeKbsBz+1W+PhP3lr3BnGIjwSZChZhNpCMXjVoSs+1PiQd8P6zToPm1n/hls7Q==");
        if (code == 1) {
            parcel.enforceInterface(descriptor);
            // The read order of int, string, string must match the caller's write order.
            int value = parcel.readInt();
            String first = parcel.readString();
            String second = parcel.readString();
            // The cast assumes the concrete object is a LicenseManager.ResultCallback. Posting
            // moves the handling off the binder thread onto the handler's thread.
            LicenseManager.ResultCallback callback = (LicenseManager.ResultCallback) this;
            callback.this$0.handler.post(new CallbackRunnable(callback, first, value, second));
            return true;
        } else if (code != 1598968902) {
            return super.onTransact(code, parcel, reply, flags);
        } else {
            // Interface descriptor request
            reply.writeString(descriptor);
            return true;
        }
    }
}
