package com.brabeza.timeline;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * A filter of a view: its name, which holds the expression of the values picked
 * in the columns, and the expressions of the filter toolbar's boxes.
 */
class ViewFilter {

    private String name;
    private ArrayList<String> values;

    ViewFilter(String name, ArrayList<String> values) {
        this.name = name;
        setValues(values);
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    String getText() {
        return name;
    }

    ArrayList<String> getValues() {
        return values;
    }

    // keeps a copy: the toolbar goes on changing its own list
    void setValues(ArrayList<String> values) {
        this.values = new ArrayList<String>(values);
    }

    // whether nothing is filtered out
    boolean isEmpty() {
        for (String value : values) {
            if (SPVFrame.getModel().canEvaluate(value)) {
                return false;
            }
        }
        return !hasExpression();
    }

    boolean hasSelection() {
        return false;
    }

    Collection<Integer> getSelectedIds() {
        return Collections.emptyList();
    }

    boolean hasExpression() {
        return name.length() > 0;
    }

    String getExpression() {
        return name;
    }
}
