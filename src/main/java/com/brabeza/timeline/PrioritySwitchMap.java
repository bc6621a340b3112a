package com.brabeza.timeline;

import com.brabeza.Priority;

/**
 * The case of each column alignment (ResultTable.addColumn): 1 left, else right.
 */
class PrioritySwitchMap {

    /**
     * Sized to cover every Priority value; every entry except LEFT stays 0.
     */
    static final int[] priorityCases = new int[Priority.values().length];

    static {
        priorityCases[Priority.LEFT.ordinal()] = 1;
    }
}
