package com.brabeza.timeline;

/**
 * The text written beside a task's bar.
 */
enum BarLabel {
    RESOURCES, PERCENT_COMPLETE, TASK_NAME, NONE
}
