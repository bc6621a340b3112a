package com.brabeza.timeline;

import javax.swing.JComponent;

public class FieldDescriptor {
    private String label = null;
    private int width = 0;
    private Integer sortOrder = null;
    private String format = null;
    private String header = null;
    private String hint = null;
    private String tooltip = null;
    private String unit = null;

    private boolean visible = false;
    private boolean sortable = false;
    private boolean editable = false;

    public int index = 0;

    private GraphPanel owner = null;

    public FieldDescriptor(GraphPanel owner) {
        this.owner = owner;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public JComponent createComponent() {
        int gp = GraphPanel.skipFlag;
        if (editable) {
            JComponent cb = new ComboEditor(this, owner);
            if (gp == 0) return cb;
        }

        if (sortable) {
            JComponent cb = new CheckEditor(this, owner);
            if (gp == 0) return cb;
        }

        return new TextEditor(this, owner);
    }
}
