package com.brabeza.timeline;

/**
 * The owner of ProcessListener, whose button runs the panel's work.
 */
class ProcessPanel {

    // ProcessListener's button was pressed
    static void process(ProcessPanel panel) {
    }
}
