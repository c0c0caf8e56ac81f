package com.google.android.vending.licensing;

import android.os.IBinder;

/**
 * Stand-in for Play Licensing's licensing service (not served here). No licensing server is
 * reachable, so every check is refused: the answer is NOT_LICENSED, unsigned.
 */
public interface ILicensingService {

    /** The service's answer code for an app that is not licensed. */
    int NOT_LICENSED = 1;

    void checkLicense(long nonce, String packageName, ILicenseResultListener listener);

    final class Stub {
        /** Whatever the binder, the service refuses. */
        public static ILicensingService asInterface(IBinder binder) {
            return (nonce, packageName, listener) -> listener.verifyLicense(NOT_LICENSED, null, null);
        }

        private Stub() {
        }
    }
}
