package com.brabeza.timeline;

/**
 * What the value dialog asks for.
 */
enum ColumnType {
    DATE, NUMBER
}
