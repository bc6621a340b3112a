package com.brabeza;

/**
 * The kind of data a task field holds.
 */
public enum ProcessParameter {
    TEXT, NUMBER, DATE, DURATION, BOOLEAN, RESOURCES, HYPERLINK, INDICATOR
}
