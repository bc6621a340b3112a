package com.brabeza.timeline;

/**
 * The tables of the task details pane.
 */
enum TableKind {
    TABLE_RESOURCES, TABLE_CRITICAL_PREDECESSORS, TABLE_SUCCESSORS, TABLE_PREDECESSORS
}
