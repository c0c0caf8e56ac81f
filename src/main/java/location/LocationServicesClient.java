/*
 * Builds, at class load, the shared Api descriptor for location services from a new client key and
 * a LocationServicesClientBuilder. It also creates one instance each of zzz, zzaf and zzbi.
 */
package location;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.location.zzaf;
import com.google.android.gms.internal.location.zzbi;
import com.google.android.gms.internal.location.zzz;

public final class LocationServicesClient {
    @NonNull
    public static final Api<Api.ApiOptions.NoOptions> API;

    static {
        Api.ClientKey clientKey = new Api.ClientKey<>();
        LocationServicesClientBuilder builder = new LocationServicesClientBuilder();
        API = new Api<>("LocationServices.API", builder, clientKey);
        new zzz();
        new zzaf();
        new zzbi();
    }
}
