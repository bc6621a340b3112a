package com.brabeza.timeline;

/**
 * What the task details pane lists beside the task.
 */
enum PredecessorKind {
    /**
     * Ordinals follow declaration order, so reordering the constants changes them.
     */
    RESOURCE_PREDECESSOR, CRITICAL_PREDECESSOR, SUCCESSOR_PREDECESSOR
}
