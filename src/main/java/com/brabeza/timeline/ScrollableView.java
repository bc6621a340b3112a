package com.brabeza.timeline;

/**
 * A view that shows its content in a scroll pane (the timeline).
 */
interface ScrollableView {
}
