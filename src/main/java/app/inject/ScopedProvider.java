/*
 * Uses double-checked locking with a sentinel for not yet computed, so a null result is cached
 * too.
 */
package app.inject;

/**
 * Caches the first value returned by its delegate and returns it on every later call.
 *
 * @param <T> The type of the provided instance
 */
public final class ScopedProvider<T> implements javax.inject.Provider<T> {
    public static final Object UNINITIALIZED = new Object();
    public volatile DelegateProvider<T> delegate;
    public volatile Object instance;

    public static javax.inject.Provider of(DelegateProvider delegate) {
        // A delegate that is already a ScopedProvider is returned unwrapped.
        if ((Object) delegate instanceof ScopedProvider)
            return delegate;
        else {
            ScopedProvider provider = new ScopedProvider();
            // Must be set before the provider is returned; a null start would make get return null
            // as if cached.
            provider.instance = UNINITIALIZED;
            provider.delegate = delegate;
            return provider;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Re-read under the lock so a thread that lost the race uses the stored value
                // instead of calling the delegate again.
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    // If delegate.get re-entered this provider on the same thread and stored a
                    // value, that inner value must match this one.
                    Object currentInstance = instance;
                    if (currentInstance != UNINITIALIZED && currentInstance != result)
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentInstance + " & " + result + ". This is likely due to a circular dependency.");
                    instance = result;
                    // Dropped after success so the delegate can be collected; later calls never
                    // reach it.
                    delegate = null;
                }
            }
        }
        return (T) result;
    }
}
