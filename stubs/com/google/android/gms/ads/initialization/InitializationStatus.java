/* Stand-in for the Google Mobile Ads SDK (not served here): no ad is ever loaded or shown. */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
