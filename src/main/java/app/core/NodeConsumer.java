/*
 * Single-method callback that receives one TreeNode per call.
 */
package app.core;

public interface NodeConsumer {
    void accept(TreeNode e);
}
