/*
 * Gives each BarLabel constant a fixed index from 1 to 4 by its ordinal, so code can switch on
 * these numbers; any constant not set below keeps index 0.
 */
package com.brabeza.timeline;

// Maps BarLabel constants to switch indexes.
class BarLabelMap {
    static final int[] barLabelIndex = new int[BarLabel.values().length];

    static {
        // A constant absent from BarLabel at run time is skipped.
        try {
            barLabelIndex[BarLabel.RESOURCES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            barLabelIndex[BarLabel.PERCENT_COMPLETE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            barLabelIndex[BarLabel.TASK_NAME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            barLabelIndex[BarLabel.NONE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
