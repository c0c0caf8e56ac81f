/*
 * A callback contract: implementers handle a TreeNode passed to dispatch.
 */
package app.fragment;

import app.core.TreeNode;

public interface Listener<Param, Result> {
    void dispatch(TreeNode args);
}
