package com.brabeza.timeline;

/**
 * Measures how long a step takes, from start() to stop().
 */
class Chronometer {

    private long started;

    // the time the last step took, in nanoseconds
    private long elapsed;

    void start() {
        started = System.nanoTime();
    }

    void stop() {
        elapsed = System.nanoTime() - started;
    }
}
