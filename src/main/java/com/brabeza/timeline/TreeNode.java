/*
 * One outline row, either a task or an entry with its parent. It links to its parent and children,
 * keeps a descendant count that callers build up through the increment and add methods, and has
 * flags for expanded children and for passing the filter. None of these are kept in step here, so
 * the code that builds the outline must do it.
 */
package com.brabeza.timeline;

import java.util.LinkedList;

import com.brabeza.Entry;
import com.brabeza.Task;

/**
 * A task, or one of its assignments, in the outline of the task sheet.
 */
class TreeNode {

    private final Object item;
    private TreeNode parent;
    /**
     * Null until setChildren is called; hasChildren treats null and empty alike.
     */
    private LinkedList children;
    private int descendants = 0;
    // whether the children are shown
    private boolean expanded = false;
    // whether the row passes the filter
    private boolean visible = true;

    TreeNode(Task task) {
        item = task;
    }

    TreeNode(Entry entry, TreeNode parent, int position) {
        item = entry;
        this.parent = parent;
    }

    TreeNode getParent() {
        return parent;
    }

    void setParent(TreeNode parent) {
        this.parent = parent;
    }

    LinkedList getChildren() {
        return children;
    }

    void setChildren(LinkedList children) {
        this.children = children;
    }

    boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    void incrementDescendants() {
        descendants++;
    }

    void addDescendants(int count) {
        descendants += count;
    }

    int getDescendantCount() {
        return descendants;
    }

    boolean isExpanded() {
        return expanded;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    boolean isVisible() {
        return visible;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        // A task shows as its outline number and name, e.g. "1.2 Design"; an entry shows by its
        // own toString.
        return item instanceof Task ? ((Task) item).getOutlineNumber() + " " + ((Task) item).getName() : String.valueOf(item);
    }
}
