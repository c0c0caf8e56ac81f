/*
 * Binder interface with one call, queryAsync, plus a client-side proxy that sends the call to a
 * remote IBinder. The proxy writes the interface token, the id, the key and the callback binder
 * into a Parcel and sends it as a one-way transaction. Results come back only through the
 * callback.
 */
package app.service.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.service.check.RemoteCheckClient;

public interface RemoteCheckService extends IInterface {
  void queryAsync(
      long appId, String apiKey, RemoteCheckClient.ResultCallback resultCallbackListener
  ) throws RemoteException;

  abstract class RemoteServiceStub extends Binder implements RemoteCheckService {
    public static final String DESCRIPTOR = new String(new byte[]{
        99, 111, 109, 46, 97, 110, 100, 114, 111, 105, 100, 46, 118, 101, 110, 100, 105, 110, 103,
        46, 108, 105, 99, 101, 110, 115, 105, 110, 103, 46, 73, 76, 105, 99, 101, 110, 115, 105,
        110, 103, 83, 101, 114, 118, 105, 99, 101
    });

    public static final class RemoteServiceProxy implements RemoteCheckService {
      /**
       * Must be set before queryAsync is called; a null value would fail on transact.
       */
      public IBinder remote;

      @Override
      public final IBinder asBinder() {
        return remote;
      }

      @Override
      public final void queryAsync(
          long appId, String apiKey, RemoteCheckClient.ResultCallback resultCallback
      ) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          // The token is written first so the receiving side can check that the parcel is meant
          // for this interface; the fields after it must be read back in this same order.
          data.writeInterfaceToken(RemoteServiceStub.DESCRIPTOR);
          data.writeLong(appId);
          data.writeString(apiKey);
          // The callback is sent as a binder so the remote side can call back into this process.
          data.writeStrongBinder(resultCallback);
          // Transaction code 1 with FLAG_ONEWAY returns without waiting for the remote side, so no
          // reply parcel is passed.
          remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
          // Recycled in finally so the pooled Parcel is returned even when transact throws.
          data.recycle();
        }
      }
    }
  }
}
