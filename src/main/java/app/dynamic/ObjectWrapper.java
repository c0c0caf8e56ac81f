/*
 * Binder interface for the IObjectWrapper descriptor, whose Stub turns an IBinder into an
 * ObjectWrapper.
 */
package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.common.zzb;

public interface ObjectWrapper extends IInterface {
    abstract class Stub extends zzb implements ObjectWrapper {
        public static @NonNull ObjectWrapper asInterface(@NonNull IBinder paramIBinder) {
            if (paramIBinder == null) {
                return null;
            } else {
                // An object living in this process is returned directly; otherwise the binder is
                // wrapped in an ObjectWrapperProxy with the same descriptor, and a null binder
                // gives null.
                IInterface iInterface = paramIBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
                return iInterface instanceof ObjectWrapper
                        ? (ObjectWrapper) iInterface
                        : new ObjectWrapperProxy(paramIBinder, "com.google.android.gms.dynamic.IObjectWrapper");
            }
        }

        public Stub(@NonNull String paramString) {
            super(paramString);

        }
    }
}
