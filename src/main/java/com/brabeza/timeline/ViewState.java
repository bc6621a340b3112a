/*
 * Holds an index, a label and a text for one ToolBarState owner, starting at index -1 with two
 * empty strings. The setters are private, so other code changes a state only through the static
 * setTextOf, setLabelOf and setIndexOf helpers, which take the target state as an argument.
 */
package com.brabeza.timeline;

public class ViewState {

    private int index;
    private String label;
    private String text;
    final ToolBarState owner;

    public ViewState(ToolBarState owner) {
        this.owner = owner;
        this.index = -1;
        this.label = "";
        this.text = "";
    }

    int getIndex() {
        return index;
    }

    private void setIndex(int index) {
        this.index = index;
    }

    String getLabel() {
        return label;
    }

    private void setLabel(String label) {
        this.label = label;
    }

    String getText() {
        return text;
    }

    private void setText(String text) {
        this.text = text;
    }

    static void setTextOf(ViewState state, String text) {
        state.setText(text);
    }

    static void setLabelOf(ViewState state, String label) {
        state.setLabel(label);
    }

    static void setIndexOf(ViewState state, int index) {
        state.setIndex(index);
    }
}
