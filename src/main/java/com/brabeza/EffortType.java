package com.brabeza;

/**
 * A task's type: what stays fixed when its work changes.
 */
public enum EffortType {
    FIXED_UNITS, FIXED_DURATION, FIXED_WORK
}
