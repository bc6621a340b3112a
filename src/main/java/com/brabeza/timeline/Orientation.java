package com.brabeza.timeline;

/**
 * Which way the timeline runs: across a wide chart, or down a tall one.
 */
public enum Orientation {
    LANDSCAPE, PORTRAIT;

    static Orientation getDefaultOrientation() {
        return LANDSCAPE;
    }
}
