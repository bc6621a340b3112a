package com.brabeza.timeline;

/**
 * A flag of the build, false: page setup keeps its landscape choice.
 */
class DebugFlags {

    static boolean isTesting;
}
