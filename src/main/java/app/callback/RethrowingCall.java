/*
 * Implements Call by rethrowing the given CallException unchanged instead of producing a value.
 */
package app.callback;

import storage.CallException;
import storage.Call;

public final class RethrowingCall<T> implements Call<T>{

    @Override
    public final T call(CallException e) throws CallException {
        throw e;
    }
}
