package com.brabeza.timeline;

import java.util.HashMap;

/**
 * A column of the usage views' tables: its title, width, alignment and the model
 * column it shows. A column configured with a kind is looked up by its title.
 */
class Column {

    // the kind of each configured column, by title: 1 a link, 2 a date
    private static final HashMap<String, Integer> kinds = new HashMap<String, Integer>();

    String name;
    int width;
    int alignment;
    int modelIndex;

    Column(String name, int width, int alignment, int modelIndex) {
        this.name = name;
        this.width = width;
        this.alignment = alignment;
        this.modelIndex = modelIndex;
    }

    // gives the column a kind; its cells' content starts inset pixels in
    void configure(int kind, int inset) {
        // Kinds are kept by title across every Column, so any column with this title gets the
        // kind, and the last configure wins.
        kinds.put(name, kind);
    }

    // the kind of the column with this title, 0 for a plain one
    static int kindOf(String name) {
        Integer kind = kinds.get(name);
        // No entry gives 0 rather than unboxing null.
        return kind == null ? 0 : kind;
    }

    // a click on a cell of a link or date column does something
    static boolean isClickable(int kind) {
        return kind == 1 || kind == 2;
    }
}
