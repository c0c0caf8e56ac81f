/*
 * Client builder whose buildClient takes context, looper, settings, options and callbacks and
 * casts the options to SignInOptions, so an options object of any other type raises
 * ClassCastException.
 */
package signin;

import android.content.Context;
import android.os.Looper;

public final class SignInClientBuilder extends com.google.android.gms.common.api.a_2.a_3
{
	@Override
	public final com.google.android.gms.common.api.a_2.f_2 buildClient(Context context, Looper looper,
								 com.google.android.gms.common.internal.c_2 clientSettings,
								 Object connectionOptions,
								 com.google.android.gms.common.api.e_2.a_2 connectionCallbacks,
								 com.google.android.gms.common.api.e_2.b_2 failedListener)
	{
		SignInOptions options = (SignInOptions) connectionOptions;
		throw null;
	}
}
