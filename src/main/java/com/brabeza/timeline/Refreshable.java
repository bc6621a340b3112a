package com.brabeza.timeline;

import com.brabeza.Event;

/**
 * A view that is built from the open project.
 */
interface Refreshable {

    // reads the view's data from the project
    void load(Event e) throws OutOfMemoryError, Exception;
}
