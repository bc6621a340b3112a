package com.brabeza.timeline;

/**
 * The criteria of the filter toolbar, in the order of its boxes.
 */
enum Field {
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
