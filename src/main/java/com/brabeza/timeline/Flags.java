package com.brabeza.timeline;

/**
 * Flags of the build that the preferences dialog reads; 0 on the normal path.
 */
class Flags {

    static int state;
}
