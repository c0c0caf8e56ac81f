/*
 * Provider type that ScopedProvider.of accepts as the source to cache.
 */
package app.inject;

@SuppressWarnings("unused")
public interface DelegateProvider<T> extends javax.inject.Provider<T> {
}
