package com.brabeza.timeline;

import com.brabeza.ProcessParameter;

/**
 * The kind of click of each column kind (ViewHelper.handleCellClick): 1 indicator,
 * 2 resources, 3 date, 4 hyperlink, 0 none.
 */
class TypeSwitchMap {

    static final int[] map = new int[ProcessParameter.values().length];

    static {
        map[ProcessParameter.INDICATOR.ordinal()] = 1;
        map[ProcessParameter.RESOURCES.ordinal()] = 2;
        map[ProcessParameter.DATE.ordinal()] = 3;
        map[ProcessParameter.HYPERLINK.ordinal()] = 4;
    }
}
