/*
 * Read-only holder for one page of integer items: the backing vector, first and last index bounds,
 * and a page number that defaults to 1. It has no setters, and callers read each value through its
 * getter.
 */
package com.brabeza.timeline;

import java.util.Vector;

public class Paginator {

    /**
     * The constructors store the vector reference as given, so later changes to that vector show
     * through getItems.
     */
    private Vector<Integer> items = null;
    private int firstIndex = -1;
    private int lastIndex = -1;
    private int pageNumber = 1;

    public static boolean enabled;

    public Paginator(Vector<Integer> items, int firstIndex, int lastIndex) {
        this.items = items;
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
        this.pageNumber = 1;
    }

    public Paginator(Vector<Integer> items, int firstIndex, int lastIndex,
                        int pageNumber) {
        this.items = items;
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
        this.pageNumber = pageNumber;
    }

    public int getFirstIndex() {
        return this.firstIndex;
    }

    public Vector<Integer> getItems() {
        return this.items;
    }

    public int getLastIndex() {
        return this.lastIndex;
    }

    public int getPageNumber() {
        return this.pageNumber;}
}
