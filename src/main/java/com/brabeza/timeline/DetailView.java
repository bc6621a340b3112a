package com.brabeza.timeline;

/**
 * The window that shows the details of a filtered selection.
 */
class DetailView {

    // no detail window is shown yet, so a filter goes straight to its view
    static boolean isOpen() {
        return false;
    }
}
