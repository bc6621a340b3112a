package com.brabeza.timeline;

import javax.swing.JTable;

/**
 * The task list of HoldingSelectionDialog, whose check boxes (column 0) the user ticks.
 */
class SelectionTable extends JTable {

    final HoldingSelectionDialog owner;

    SelectionTable(HoldingSelectionDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }
}
