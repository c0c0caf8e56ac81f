/*
 * A single-method contract for asking whether an object is ready; BaseFragment implements it.
 */
package app.fragment;

public interface Readiness {
    boolean isReady();
}
