package app.callback;

import functions.Function1;

import java.io.IOException;

import storage.CallException;
import storage.Call;

/**
 * Handles a {@link CallException} by returning the value produced by the given function.
 * @param <T> return object
 */
public final class FunctionCall<T> implements Call<T>{
    public final Function1<CallException, T> function;

    public FunctionCall(Function1<? super CallException, ? extends T> function) {
        // Unchecked cast: the function accepts a supertype of CallException and yields a subtype
        // of T, which is all invoke needs.
        this.function = (Function1<CallException, T>) function;
    }

    @Override
    public final T call(CallException e) throws IOException {
        return function.invoke(e);
    }
}
