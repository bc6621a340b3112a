/*
 * Lookup tables that turn enum constants into small fixed numbers: taskTypeIndex[type.ordinal()]
 * gives 1 to 3 for the effort types and constraintTypeIndex gives 1 to 8 for the constraint types,
 * e.g. FIXED_WORK yields 2. Each array has one slot per constant, so constants not assigned here
 * read as 0. Every assignment sits in its own try, so a constant missing at run time fails only
 * its own slot and the rest are still filled.
 */
package com.brabeza.timeline;

class TypeMaps {
    static final int[] taskTypeIndex = new int[com.brabeza.EffortType.values().length];

    static {
        try {
            taskTypeIndex[com.brabeza.EffortType.FIXED_UNITS.ordinal()] = 1;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            taskTypeIndex[com.brabeza.EffortType.FIXED_WORK.ordinal()] = 2;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            taskTypeIndex[com.brabeza.EffortType.FIXED_DURATION.ordinal()] = 3;
        } catch (java.lang.NoSuchFieldError ignored) {}
    }

    /**
     * Sized from ConstraintType.values(), so any present constant's ordinal is in range; the
     * numbers are fixed here and do not depend on where a constant sits in the enum.
     */
    static final int[] constraintTypeIndex = new int[com.brabeza.ConstraintType.values().length];

    static {
        try {
            constraintTypeIndex[com.brabeza.ConstraintType.AS_LATE_AS_POSSIBLE.ordinal()] = 1;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            constraintTypeIndex[com.brabeza.ConstraintType.AS_SOON_AS_POSSIBLE.ordinal()] = 2;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            constraintTypeIndex[com.brabeza.ConstraintType.FINISH_NO_EARLIER_THAN.ordinal()] = 3;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            constraintTypeIndex[com.brabeza.ConstraintType.FINISH_NO_LATER_THAN.ordinal()] = 4;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            constraintTypeIndex[com.brabeza.ConstraintType.MUST_FINISH_ON.ordinal()] = 5;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            constraintTypeIndex[com.brabeza.ConstraintType.MUST_START_ON.ordinal()] = 6;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            constraintTypeIndex[com.brabeza.ConstraintType.START_NO_EARLIER_THAN.ordinal()] = 7;
        } catch (java.lang.NoSuchFieldError ignored) {}

        try {
            constraintTypeIndex[com.brabeza.ConstraintType.START_NO_LATER_THAN.ordinal()] = 8;
        } catch (java.lang.NoSuchFieldError ignored) {}
    }
}
