/*
 * Creates the activity recognition client when the Api framework asks for one. It collects an
 * empty scope set, the context's package name and runtime class name, and a sign-in config into
 * ClientSettings. It then passes these, with the looper and both listeners, to zzaz under the
 * service name "activity_recognition".
 */
package location;

import android.content.Context;
import android.os.Looper;

import availability.ApiAvailability;

import collections.ArrayBackedMap;
import collections.CompactMap;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.location.zzaz;

import signin.SignInApi;
import signin.SignInClientBuilder;
import signin.SignInConfig;

import java.util.ArrayList;
import java.util.HashSet;

public final class ActivityRecognitionClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object apiOptions, GoogleApiClient.ConnectionCallbacks connectedListener, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // The cast fixes the options type to NoOptions, so any other options object passed in
        // would throw ClassCastException here.
        Api.ApiOptions.NoOptions options = (Api.ApiOptions.NoOptions) apiOptions;
        final HashSet scopes = new HashSet<>();
        new HashSet<>();
        final ArrayBackedMap optionalApiSettings = new ArrayBackedMap<>();
        final CompactMap apiOptionsMap = new ArrayBackedMap<>();
        Object apiAvailability = ApiAvailability.INSTANCE;
        SignInClientBuilder clientBuilder = SignInApi.CLIENT_BUILDER;
        new ArrayList<>();
        new ArrayList<>();
        context.getMainLooper();
        final String packageName = context.getPackageName();
        final String name = context.getClass().getName();
        final Api signInApi = SignInApi.API;
        SignInConfig signInConfig;
        // apiOptionsMap is created empty just above, so this lookup finds no entry and
        // signInConfig becomes SignInConfig.DEFAULT.
        if (apiOptionsMap.containsKey(signInApi)) {
            signInConfig = (SignInConfig) apiOptionsMap.get(signInApi);
        } else {
            signInConfig = SignInConfig.DEFAULT;
        }
        // The account passed to ClientSettings is null and scopes stays empty; the name is the
        // runtime class of the given context.
        return new zzaz(context, looper, connectedListener, connectionFailedListener, "activity_recognition", new ClientSettings(null, scopes, optionalApiSettings, packageName, name, signInConfig));
    }
}
