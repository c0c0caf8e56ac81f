/*
 * Option object with no state. equals rejects anything that is not a NoOptions and otherwise
 * returns the combined results of i_2.a on null pairs. hashCode hashes a fixed array, so every
 * instance has the same hash. DEFAULT is a shared instance, and the int constructor argument is
 * ignored.
 */
package signin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.i_2;

import java.util.Arrays;

public final class NoOptions implements com.google.android.gms.common.api.a_2.d_2
{
	@NonNull
	public static final NoOptions DEFAULT = new NoOptions(0);
	
	public NoOptions() {}
	
	public NoOptions(int i) {}
	
	@Override
	public final boolean equals(@Nullable Object obj)
	{
		if(obj == this)
		{
			return true;
		}
		else if(!(obj instanceof NoOptions))
		{
			return false;
		}
		else
		{
			return i_2.a(null, null)
				   && i_2.a(null, null)
				   && i_2.a(null, null)
				   && i_2.a(null, null)
				   && i_2.a(null, null);
		}
	}
	
	@Override
	public final int hashCode()
	{
		return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
	}
}
