package com.brabeza.timeline;

/**
 * A project file named when the program starts.
 */
class Source {

    final String path;

    Source(String path) {
        this.path = path;
    }
}
