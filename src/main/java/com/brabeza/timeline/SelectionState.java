package com.brabeza.timeline;

/**
 * The filter toolbar's last selection.
 */
class SelectionState {
}
