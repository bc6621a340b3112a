/*
 * Maps the program's field numbers to MPXJ task fields: a field's number is its index in FIELDS,
 * and each number gets one shared entry holding the field and the kind of data it holds. The kind
 * is worked out once, at class load, from a few fixed numbers and otherwise from the field's MPXJ
 * data type. ColumnInfo gets its title through get, and Task reads a value through getField and
 * shapes it by the kind and by the same numbers. Adding or removing a field anywhere but at the
 * end shifts every later number, and with it the hard-coded numbers here and in Task.getAttribute.
 */
package com.brabeza;

import net.sf.mpxj.DataType;
import net.sf.mpxj.TaskField;

/**
 * The program's task fields: for each field number the MPXJ field it reads,
 * its name and the kind of data it holds.
 */
public class ColumnRegistry {

    /**
     * The range comments count positions, so FIELDS holds 220 fields and valid numbers run from 0
     * to 219. For example, 6 is RESOURCE_NAMES, 185 to 187 are the three hyperlink fields and 190
     * is INDICATORS, which are the numbers that parameterOf singles out.
     */
    private static final TaskField[] FIELDS = {
        // 0 - 11
        TaskField.ID, TaskField.NAME, TaskField.START, TaskField.FINISH, TaskField.DURATION, TaskField.PERCENT_COMPLETE,
        TaskField.RESOURCE_NAMES, TaskField.SUMMARY, TaskField.OUTLINE_LEVEL, TaskField.PREDECESSORS, TaskField.WBS, TaskField.MILESTONE,
        // 12 - 39
        TaskField.ACTUAL_START, TaskField.ACTUAL_FINISH, TaskField.ACTUAL_DURATION, TaskField.REMAINING_DURATION,
        TaskField.BASELINE_START, TaskField.BASELINE_FINISH, TaskField.BASELINE_DURATION, TaskField.EARLY_START,
        TaskField.EARLY_FINISH, TaskField.LATE_START, TaskField.LATE_FINISH, TaskField.TOTAL_SLACK, TaskField.FREE_SLACK,
        TaskField.CONSTRAINT_TYPE, TaskField.CONSTRAINT_DATE, TaskField.DEADLINE, TaskField.PRIORITY, TaskField.WORK,
        TaskField.ACTUAL_WORK, TaskField.REMAINING_WORK, TaskField.BASELINE_WORK, TaskField.PERCENT_WORK_COMPLETE,
        TaskField.COST, TaskField.ACTUAL_COST, TaskField.REMAINING_COST, TaskField.BASELINE_COST, TaskField.FIXED_COST,
        TaskField.CREATED,
        // 40 - 59
        TaskField.COST1, TaskField.COST2, TaskField.COST3, TaskField.COST4, TaskField.COST5, TaskField.COST6,
        TaskField.COST7, TaskField.COST8, TaskField.COST9, TaskField.COST10, TaskField.DATE1, TaskField.DATE2,
        TaskField.DATE3, TaskField.DATE4, TaskField.DATE5, TaskField.DATE6, TaskField.DATE7, TaskField.DATE8,
        TaskField.DATE9, TaskField.DATE10,
        // 60 - 73
        TaskField.EFFORT_DRIVEN, TaskField.ESTIMATED, TaskField.DURATION1, TaskField.DURATION2, TaskField.DURATION3,
        TaskField.DURATION4, TaskField.DURATION5, TaskField.DURATION6, TaskField.DURATION7, TaskField.DURATION8,
        TaskField.DURATION9, TaskField.DURATION10, TaskField.RESUME, TaskField.STOP,
        // 74 - 96
        TaskField.FLAG1, TaskField.FLAG2, TaskField.FLAG3, TaskField.FLAG4, TaskField.FLAG5, TaskField.FLAG6,
        TaskField.FLAG7, TaskField.FLAG8, TaskField.FLAG9, TaskField.FLAG10, TaskField.FLAG11, TaskField.FLAG12,
        TaskField.FLAG13, TaskField.FLAG14, TaskField.FLAG15, TaskField.FLAG16, TaskField.FLAG17, TaskField.FLAG18,
        TaskField.FLAG19, TaskField.FLAG20, TaskField.MARKED, TaskField.ROLLUP, TaskField.HIDE_BAR,
        // 97 - 138
        TaskField.NUMBER1, TaskField.NUMBER2, TaskField.NUMBER3, TaskField.NUMBER4, TaskField.NUMBER5,
        TaskField.NUMBER6, TaskField.NUMBER7, TaskField.NUMBER8, TaskField.NUMBER9, TaskField.NUMBER10,
        TaskField.NUMBER11, TaskField.NUMBER12, TaskField.NUMBER13, TaskField.NUMBER14, TaskField.NUMBER15,
        TaskField.NUMBER16, TaskField.NUMBER17, TaskField.NUMBER18, TaskField.NUMBER19, TaskField.NUMBER20,
        TaskField.START1, TaskField.START2, TaskField.START3, TaskField.START4, TaskField.START5, TaskField.START6,
        TaskField.START7, TaskField.START8, TaskField.START9, TaskField.START10, TaskField.FINISH1, TaskField.FINISH2,
        TaskField.FINISH3, TaskField.FINISH4, TaskField.FINISH5, TaskField.FINISH6, TaskField.FINISH7,
        TaskField.FINISH8, TaskField.FINISH9, TaskField.FINISH10, TaskField.DURATION_VARIANCE, TaskField.START_VARIANCE,
        // 139 - 149
        TaskField.RECURRING, TaskField.BCWS, TaskField.BCWP, TaskField.ACWP, TaskField.SV, TaskField.CV,
        TaskField.FINISH_VARIANCE, TaskField.WORK_VARIANCE, TaskField.COST_VARIANCE, TaskField.START_SLACK,
        TaskField.FINISH_SLACK,
        // 150 - 179
        TaskField.TEXT1, TaskField.TEXT2, TaskField.TEXT3, TaskField.TEXT4, TaskField.TEXT5, TaskField.TEXT6,
        TaskField.TEXT7, TaskField.TEXT8, TaskField.TEXT9, TaskField.TEXT10, TaskField.TEXT11, TaskField.TEXT12,
        TaskField.TEXT13, TaskField.TEXT14, TaskField.TEXT15, TaskField.TEXT16, TaskField.TEXT17, TaskField.TEXT18,
        TaskField.TEXT19, TaskField.TEXT20, TaskField.TEXT21, TaskField.TEXT22, TaskField.TEXT23, TaskField.TEXT24,
        TaskField.TEXT25, TaskField.TEXT26, TaskField.TEXT27, TaskField.TEXT28, TaskField.TEXT29, TaskField.TEXT30,
        // 180 - 191
        TaskField.TYPE, TaskField.UNIQUE_ID, TaskField.OUTLINE_NUMBER, TaskField.CONTACT, TaskField.NOTES,
        TaskField.HYPERLINK, TaskField.HYPERLINK_ADDRESS, TaskField.HYPERLINK_SUBADDRESS, TaskField.SUCCESSORS,
        TaskField.CRITICAL, TaskField.INDICATORS, TaskField.ACTIVE,
        // 192 - 219
        TaskField.OUTLINE_CODE1, TaskField.OUTLINE_CODE2, TaskField.OUTLINE_CODE3, TaskField.OUTLINE_CODE4,
        TaskField.OUTLINE_CODE5, TaskField.OUTLINE_CODE6, TaskField.OUTLINE_CODE7, TaskField.OUTLINE_CODE8,
        TaskField.OUTLINE_CODE9, TaskField.OUTLINE_CODE10, TaskField.LEVELING_DELAY, TaskField.LEVEL_ASSIGNMENTS,
        TaskField.IGNORE_RESOURCE_CALENDAR, TaskField.SUBPROJECT_FILE, TaskField.EXTERNAL_TASK,
        TaskField.OVERALLOCATED, TaskField.PRELEVELED_START, TaskField.PRELEVELED_FINISH, TaskField.GUID,
        TaskField.COMPLETE_THROUGH, TaskField.PHYSICAL_PERCENT_COMPLETE, TaskField.EARNED_VALUE_METHOD,
        TaskField.FIXED_COST_ACCRUAL, TaskField.CALENDAR_UNIQUE_ID, TaskField.TASK_MODE, TaskField.MANUAL_DURATION,
        TaskField.SPLITS, TaskField.SUBPROJECT_READ_ONLY
    };

    /**
     * Has the same length as FIELDS, so a field's number indexes both arrays.
     */
    private static final ColumnRegistry[] COLUMNS = new ColumnRegistry[FIELDS.length];

    static {
        // Runs after FIELDS and COLUMNS are set, because static initializers run in the order they
        // are written.
        for (int i = 0; i < FIELDS.length; i++) {
            COLUMNS[i] = new ColumnRegistry(FIELDS[i], parameterOf(i, FIELDS[i]));
        }
    }

    /**
     * The MPXJ field whose value Task.getAttribute reads for this number.
     */
    private final TaskField field;
    /**
     * Fixed when the class loads. ColumnInfo.isClickable and Task.getAttribute branch on it.
     */
    private final ProcessParameter parameter;

    private ColumnRegistry(TaskField field, ProcessParameter parameter) {
        this.field = field;
        this.parameter = parameter;
    }

    /**
     * Does no range check, so a number below 0 or above 219 throws ArrayIndexOutOfBoundsException.
     * Every call with the same number returns the same instance.
     */
    public static ColumnRegistry get(int fieldId) {
        return COLUMNS[fieldId];
    }

    /**
     * MPXJ's own name for the field, which ColumnInfo.getTitle shows as the column title.
     */
    public String getName() {
        return field.getName();
    }

    public ProcessParameter getParameter() {
        return parameter;
    }

    /**
     * Package-private: Task uses it to read the raw value from the MPXJ task.
     */
    TaskField getField() {
        return field;
    }

    /**
     * The fixed numbers are checked before the data type is read, so their kind never depends on
     * it: 6 is RESOURCES, 185 to 187 are HYPERLINK and 190 is INDICATOR. Every other field goes by
     * its data type. For example, field 2 (START) has a date type and becomes DATE, and field 29
     * (WORK) becomes DURATION. Any type not matched below, such as currency, percentage or
     * enumerated fields, falls through to NUMBER. Task.getAttribute then turns a non-numeric value
     * of a NUMBER field into its text.
     */
    private static ProcessParameter parameterOf(int fieldId, TaskField field) {
        switch (fieldId) {
            case 6: return ProcessParameter.RESOURCES;
            case 185: case 186: case 187: return ProcessParameter.HYPERLINK;
            case 190: return ProcessParameter.INDICATOR;
        }
        DataType type = field.getDataType();
        if (type == DataType.DATE) return ProcessParameter.DATE;
        if (type == DataType.DURATION || type == DataType.WORK) return ProcessParameter.DURATION;
        if (type == DataType.BOOLEAN) return ProcessParameter.BOOLEAN;
        if (type == DataType.STRING) return ProcessParameter.TEXT;
        return ProcessParameter.NUMBER;
    }
}
