package com.brabeza.timeline;

import java.util.TimerTask;

class RowSelectTask extends TimerTask {
    final int row;
    final Config top;

    RowSelectTask(Config top, int row) {
        this.top = top;
        this.row = row;
    }

    @Override
    public void run() {
        if (row != -1) {
            top.table.changeSelection(row, top.table.convertColumnIndexToView(1), false, false);
        }
    }
}
