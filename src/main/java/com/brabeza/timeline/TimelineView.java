package com.brabeza.timeline;

/**
 * A view that draws over time, told when the user scrolls it (ScrollListener).
 */
interface TimelineView {

    // draws again; rebuild: what it draws is worked out anew first
    void refresh(boolean rebuild);
}
