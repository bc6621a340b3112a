/*
 * Holds a task's links in the order they were added; getEdges returns the live list.
 */
package com.brabeza;

import java.util.ArrayList;
import java.util.List;

/**
 * A task's links.
 */
public class EdgeList {

    private final List<Edge> edges = new ArrayList<Edge>();

    void add(Edge edge) {
        edges.add(edge);
    }

    public List<Edge> getEdges() {
        return edges;
    }
}
