/*
 * When the class loads, creates one SignInBuilder and an API object named "SignIn.API" that pairs
 * it with a new client key; both are kept in static final fields.
 */
package signin;

import com.google.android.gms.common.api.Scope;

public final class SignInApi
{
    public static final SignInBuilder CLIENT_BUILDER;
    public static final com.google.android.gms.common.api.a_2 API;

    static
    {
        com.google.android.gms.common.api.a_2.g_2 clientKey = new com.google.android.gms.common.api.a_2.g_2<>();
        new com.google.android.gms.common.api.a_2.g_2<>();
        CLIENT_BUILDER = new SignInBuilder();
        new SignInClientBuilder();
        new Scope(1, "profile");
        new Scope(1, "email");
        API = new com.google.android.gms.common.api.a_2<>("SignIn.API", CLIENT_BUILDER, clientKey);
    }
}
