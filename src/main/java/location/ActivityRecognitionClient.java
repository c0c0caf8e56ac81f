/*
 * Builds, at class load, the one shared Api descriptor for activity recognition, pairing a new
 * client key with the builder that makes its clients.
 */
package location;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.location.zzg;

public final class ActivityRecognitionClient {
    @NonNull
    public static final Api<Api.ApiOptions.NoOptions> API;

    static {
        Api.ClientKey clientKey = new Api.ClientKey<>();
        ActivityRecognitionClientBuilder builder = new ActivityRecognitionClientBuilder();
        API = new Api<>("ActivityRecognition.API", builder, clientKey);
        new zzg();
    }
}
