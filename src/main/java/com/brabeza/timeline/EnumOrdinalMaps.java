/*
 * Builds three lookup tables when the class loads, each turning an enum constant's ordinal into a
 * fixed case number counted from 1, e.g. tableKindMap[TABLE_SUCCESSORS.ordinal()] is 3; constants
 * not listed keep 0.
 */
package com.brabeza.timeline;

import com.brabeza.EffortType;

/**
 * 枚举类对应的序号
 *
 */
class EnumOrdinalMaps {
  static final int[] tableKindMap;

  static final int[] predecessorKindMap;
  
  static final int[] effortTypeMap;

  static {
    {
      tableKindMap = new int[TableKind.values().length];
      // Each assignment sits in its own try so that a constant absent from the loaded enum, which
      // raises NoSuchFieldError, leaves its slot at 0 instead of failing class initialisation, and
      // the remaining slots are still filled.
      try {
        tableKindMap[TableKind.TABLE_RESOURCES.ordinal()] = 1;
      } catch (NoSuchFieldError found) {
      }
      try {
        tableKindMap[TableKind.TABLE_CRITICAL_PREDECESSORS
            .ordinal()] = 2;
      } catch (NoSuchFieldError found) {
      }
      try {
        tableKindMap[TableKind.TABLE_SUCCESSORS.ordinal()] = 3;
      } catch (NoSuchFieldError found) {
      }
      try {
        tableKindMap[TableKind.TABLE_PREDECESSORS.ordinal()] = 4;
      } catch (NoSuchFieldError found) {
      }
    }
    
    {
      effortTypeMap = new int[EffortType.values().length];
      try {
        effortTypeMap[EffortType.FIXED_DURATION.ordinal()] = 1;
      } catch (NoSuchFieldError found) {
      }
      try {
        effortTypeMap[EffortType.FIXED_WORK.ordinal()] = 2;
      } catch (NoSuchFieldError found) {
      }
      try {
        effortTypeMap[EffortType.FIXED_UNITS.ordinal()] = 3;
      } catch (NoSuchFieldError found) {
      }
    }
    
    // Only three PredecessorKind constants get numbers, 1 to 3; because the table is sized by
    // values().length, any further constant has a slot holding 0.
    predecessorKindMap =
      new int[PredecessorKind.values().length];
    try {
      predecessorKindMap[PredecessorKind.RESOURCE_PREDECESSOR
          .ordinal()] = 1;
    } catch (NoSuchFieldError found) {
    }
    try {
      predecessorKindMap[PredecessorKind.CRITICAL_PREDECESSOR
          .ordinal()] = 2;
    } catch (NoSuchFieldError found) {
    }
    try {
      predecessorKindMap[PredecessorKind.SUCCESSOR_PREDECESSOR
          .ordinal()] = 3;
    } catch (NoSuchFieldError found) {
    }
  }
}
