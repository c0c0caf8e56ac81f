/*
 * Serializable node in a chain of string values, where the two-argument constructor links a node
 * to its parent and makes it that parent's single child. Equality and hash use only the value,
 * while toString joins ancestor values with colons, so "b" under "a" prints "a:b".
 */
package app.core;

import java.io.Serializable;

@SuppressWarnings("unused")
public final class TreeNode implements Serializable {
    public TreeNode parent, child;
    public String value;

    public TreeNode() {}

    public TreeNode(String value) {
        this.value = value;
    }

    public TreeNode(String value, TreeNode parent) {
        this.value = value;
        this.parent = parent;
        parent.child = this;
    }

    @Override
    public final TreeNode clone() {
        return parent != null ?
                new TreeNode(value, parent.clone())
                : new TreeNode(value);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TreeNode that = (TreeNode) o;
        // Parents are not compared, so "a:c" equals "b:c"; value must be non-null.
        return value.equals(that.value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        return (parent != null ? parent.toString() + ":" : "") + value;
    }
}
