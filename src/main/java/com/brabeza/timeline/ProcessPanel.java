package com.brabeza.timeline;

/**
 * The owner of ProcessListener, whose button runs the panel's work. Nothing in the program
 * tells what it works on, and no window of the program holds it.
 */
class ProcessPanel {

    // ProcessListener's button was pressed
    static void process(ProcessPanel panel) {
    }
}
