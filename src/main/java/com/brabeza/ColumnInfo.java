package com.brabeza;

/**
 * One column of the task sheet: the task field it shows, its alignment and its width.
 */
public class ColumnInfo {

    private final int fieldId;
    private final Priority priority;
    private final int width;

    public ColumnInfo(int fieldId, Priority priority, int width) {
        this.fieldId = fieldId;
        this.priority = priority;
        this.width = width;
    }

    public int getFieldId() {
        return fieldId;
    }

    public Priority getPriority() {
        return priority;
    }

    public int getWidth() {
        return width;
    }

    public String getTitle() {
        return ColumnRegistry.get(fieldId).getName();
    }

    // whether a click on a cell of this kind does something
    public static boolean isClickable(ProcessParameter parameter) {
        return parameter == ProcessParameter.INDICATOR || parameter == ProcessParameter.RESOURCES
            || parameter == ProcessParameter.DATE || parameter == ProcessParameter.HYPERLINK;
    }
}
