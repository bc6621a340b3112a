/*
 * Contract for supplying a root filter toolbar and reacting to filter changes.
 */
package com.brabeza.timeline;

public interface ItemProvider {

    public DateFilterToolBar getRoot();

    public void filterChanged(boolean expandAll, DateFilterToolBar bar);
}
