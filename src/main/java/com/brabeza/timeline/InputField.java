package com.brabeza.timeline;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * A text field of the preferences dialog, of the dialog's field size; the twin of
 * FixedSizePasswordField.
 */
class InputField extends JTextField {
    final PreferencesDialog owner;

    InputField(PreferencesDialog owner) {
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        return PreferencesDialog.getSizeHint();
    }

    @Override
    public Dimension getMaximumSize() {
        return PreferencesDialog.getSizeHint();
    }

    @Override
    public Dimension getMinimumSize() {
        return PreferencesDialog.getSizeHint();
    }
}
