/*
 * Keeps one static DataPair that setCurrent overwrites and getCurrent hands back; the instance
 * itself holds no state.
 */
package com.brabeza.timeline;

/**
 * The selection published last between the views.
 */
class SelectionRegistry {

    private static final SelectionRegistry instance = new SelectionRegistry();

    /**
     * Until the first setCurrent, readers get a pair of two nulls.
     */
    private static DataPair current = new DataPair(null, null);

    static SelectionRegistry getInstance() {
        return instance;
    }

    static DataPair getCurrent() {
        return current;
    }

    static void setCurrent(DataPair pair) {
        current = pair;
    }
}
