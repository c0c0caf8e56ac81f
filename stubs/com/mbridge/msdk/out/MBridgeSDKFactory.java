/* Stand-in for the Mintegral SDK (not served here): it only keeps the consent status. */
package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;

public final class MBridgeSDKFactory {
    private static final ConsentOnlySdk SDK = new ConsentOnlySdk();

    private MBridgeSDKFactory() {
    }

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }

    private static final class ConsentOnlySdk implements MBridgeSDK {
        private int consentStatus = -1;

        @Override
        public synchronized void setConsentStatus(Context context, int status) {
            consentStatus = status;
        }
    }
}
