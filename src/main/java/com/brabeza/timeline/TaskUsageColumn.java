package com.brabeza.timeline;

/**
 * A column of the task usage table: its title, width, alignment and model column.
 */
class TaskUsageColumn extends Column {

    // the titles of the model's columns: id, name, % work complete, duration, start, finish, WBS, outline level, summary
    static final String[] columnNames = {
        Messages.localize("details.id"), Messages.localize("details.taskName"), Messages.localize("usage.workComplete"),
        Messages.localize("details.duration"), Messages.localize("details.start"), Messages.localize("details.finish"),
        Messages.localize("usage.wbs"), Messages.localize("usage.outlineLevel"), Messages.localize("usage.summary")
    };

    TaskUsageColumn(String name, int width, int alignment, int modelIndex) {
        super(name, width, alignment, modelIndex);
    }

    // the kind of a model column: 1 the name, a link to the task's details or the resource, 2 a date
    static int getType(int modelIndex) {
        // Index 1 (name) gives 1, indexes 4 and 5 (start, finish) give 2, and every other index
        // gives 0: duration, at 3, gives 0.
        return modelIndex == 1 ? 1 : modelIndex == 4 || modelIndex == 5 ? 2 : 0;
    }
}
