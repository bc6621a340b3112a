package com.brabeza.timeline;

/**
 * A flag of the build, 0.
 */
class FlowState {

    static int level;
}
