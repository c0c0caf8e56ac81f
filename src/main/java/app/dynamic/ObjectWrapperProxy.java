/*
 * Client-side ObjectWrapper that keeps the remote IBinder and interface descriptor, passing both
 * to its base class.
 */
package app.dynamic;

import android.os.IBinder;

import com.google.android.gms.internal.common.zza;

public final class ObjectWrapperProxy extends zza implements ObjectWrapper {
    public ObjectWrapperProxy(IBinder paramIBinder, String paramString) {
        super(paramIBinder, paramString);
    }
}
