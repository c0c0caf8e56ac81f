package app.fragment;

import app.ui.theme.Releasable;

/**
 * A type that adds only the Param and Result type parameters to Releasable's contract.
 */
public interface TaskContract<Param, Result> extends Releasable {

}
