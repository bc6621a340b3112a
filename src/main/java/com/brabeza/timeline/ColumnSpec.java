package com.brabeza.timeline;

/**
 * A column of the resource sheet: its header, width, alignment and model index.
 */
class ColumnSpec {

    // the headers of ResultTableModel's ten columns
    static final String[] names = {
        Messages.localize("details.id"),
        Messages.localize("details.resourceName"),
        Messages.localize("sheet.start"),
        Messages.localize("sheet.finish"),
        Messages.localize("sheet.workComplete"),
        Messages.localize("sheet.cost"),
        Messages.localize("sheet.actualCost"),
        Messages.localize("sheet.work"),
        Messages.localize("sheet.type"),
        Messages.localize("details.notes")
    };

    final String name;
    final int width;
    // a SwingConstants alignment
    final int alignment;
    final int index;

    ColumnSpec(String name, int width, int alignment, int index) {
        this.name = name;
        this.width = width;
        this.alignment = alignment;
        this.index = index;
    }
}
