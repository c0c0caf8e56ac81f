/*
 * Client contract that adds a result-callback setter and a connect call.
 */
package signin;

import com.google.android.gms.common.api.internal.z0_2;

public interface SignInClient extends com.google.android.gms.common.api.a_2.f_2
{
    void setResultCallback(z0_2 signInResultCallback);

    void connect();
}
