/* Stand-in for the Mintegral SDK (not served here): it only keeps the consent status. */
package com.mbridge.msdk;

import android.content.Context;

public interface MBridgeSDK {
    void setConsentStatus(Context context, int status);
}
