package com.brabeza.timeline;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * A row or column of a form, of a fixed size, with a margin around it.
 */
class FormPanel extends JPanel {

    FormPanel(Dimension size, int axis) {
        this(size, axis, 0);
    }

    FormPanel(Dimension size, int axis, int margin) {
        setLayout(new BoxLayout(this, axis));
        setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
        setPreferredSize(size);
    }

    void addComponent(Component component) {
        add(component);
    }
}
