/*
 * Layout record for one DatedValue, holding its bounds and the dated values placed under it.
 * Equality and hash code depend only on the owner, so nodes for the same owner count as the same
 * map key or set member whatever their bounds or children.
 */
package com.brabeza.timeline;

import java.awt.Rectangle;
import java.util.ArrayList;

public class LayoutNode {

    private DatedValue owner;

    private Rectangle bounds;

    private ArrayList<DatedValue> children = new ArrayList<DatedValue>();

    public LayoutNode(DatedValue owner) {
        this.owner = owner;
    }

    public void addChild(DatedValue child) {
        children.add(child);
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    /**
     * Returns the internal list itself, so callers that add to it change this node.
     */
    public ArrayList<DatedValue> getChildren() {
        return children;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LayoutNode n = (LayoutNode) o;

        if (owner != null ? !owner.equals(n.owner) : n.owner != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return (owner != null ? owner.hashCode() : 0);
    }
}
