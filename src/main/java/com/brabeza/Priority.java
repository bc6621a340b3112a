package com.brabeza;

/**
 * The alignment of a column's cells.
 */
public enum Priority {
    /**
     * A column aligns to one side or the other; there is no centre.
     */
    LEFT, RIGHT
}
