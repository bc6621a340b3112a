package com.brabeza.timeline;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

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

    void addComponents(Component[] components) {
        for (Component component : components) {
            add(component);
        }
    }

    void addLabel(String text) {
        add(new JLabel(text));
    }

    // a label with an icon before its text
    JLabel addIconLabel(String text, ImageIcon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEADING);
        add(label);
        return label;
    }

    void addValueLabel(ValueLabel label) {
        add(label);
    }

    // a gap between the label before it and what follows
    void addSeparator() {
        add(DesktopUtils.defaultHorizontalSpacer());
    }

    // its action command is its label, which stays so when the shown text changes
    JRadioButton addRadioButton(String label, boolean selected) {
        JRadioButton button = new JRadioButton(label, selected);
        button.setActionCommand(label);
        add(button);
        return button;
    }

    JCheckBox addCheckBox(String label, boolean selected) {
        JCheckBox box = new JCheckBox(label, selected);
        add(box);
        return box;
    }

    // a field for a whole number from min to max
    IntegerField addIntegerField(String text, int min, int max, int columns) {
        IntegerField field = new IntegerField(text, columns);
        field.setInputVerifier(new RangeVerifier(min, max));
        add(field);
        return field;
    }

    // a box of the items, the one given chosen if it is there
    JComboBox<String> addComboBox(Vector<String> items, String selected) {
        JComboBox<String> box = new JComboBox<String>(new Vector<String>(items));
        box.setSelectedItem(selected);
        box.setMaximumSize(box.getPreferredSize());
        add(box);
        return box;
    }
}
