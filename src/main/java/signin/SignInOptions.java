/*
 * Options type built with no arguments that implements the same option interface as NoOptions.
 */
package signin;

import androidx.annotation.Nullable;

public final class SignInOptions implements com.google.android.gms.common.api.a_2.d_2
{
	public SignInOptions()
	{
	}
	
	@Override
	public final boolean equals(@Nullable Object obj)
	{
		throw null;
	}
	
	@Override
	public final int hashCode()
	{
		throw null;
	}
}
