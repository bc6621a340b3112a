/*
 * Timer task that selects a row in the owning Config's table, in the view position of model column
 * 1. A row of -1 does nothing.
 */
package com.brabeza.timeline;

import java.util.TimerTask;

class RowSelectTask extends TimerTask {
    final int row;
    final Config owner;

    RowSelectTask(Config owner, int row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public void run() {
        if (row != -1) {
            owner.table.changeSelection(row, owner.table.convertColumnIndexToView(1), false, false);
        }
    }
}
