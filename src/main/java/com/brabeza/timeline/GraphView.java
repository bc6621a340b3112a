package com.brabeza.timeline;

/**
 * A view that draws the project's tasks as a graph.
 */
interface GraphView {
}
