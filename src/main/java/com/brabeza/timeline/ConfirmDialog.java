/*
 * Builds the note dialog once and reuses it. open creates the single instance on its first call,
 * puts the kept note in the text field and shows the dialog modally, so open returns only after
 * the dialog hides. The note lives in a static field that setText writes and getValue reads; text
 * typed into the field becomes the note only through setText.
 */
package com.brabeza.timeline;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The modal dialog where the user writes the note of a progress entry. OK
 * (ConfirmListener) keeps the note, Cancel (HideDialogListener) drops it;
 * the entry form reads it with getValue.
 */
class ConfirmDialog extends JDialog {

    /**
     * One dialog is shared by every caller; inputField is set by the constructor, so it stays null
     * until the first open.
     */
    private static ConfirmDialog instance = null;
    private static JTextField inputField = null;
    // the note, "" when there is none
    private static String note = "";

    private ConfirmDialog(Frame owner) {
        // The true flag makes the dialog modal, blocking its owner while it is shown.
        super(owner, Messages.localize("note.title"), true);
        inputField = new JTextField(30);

        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.X_AXIS));
        fieldPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fieldPanel.add(new JLabel(Messages.localize("note.prompt")));
        fieldPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        fieldPanel.add(inputField);

        JButton okButton = new JButton(Messages.localize("button.ok"));
        okButton.addActionListener(new ConfirmListener(this));
        JButton cancelButton = new JButton(Messages.localize("button.cancel"));
        cancelButton.addActionListener(new HideDialogListener(this));
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        getContentPane().add(fieldPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Pressing Enter in the text field presses OK.
        getRootPane().setDefaultButton(okButton);
        pack();
        setResizable(false);
    }

    /** Shows the dialog over the owner, with the note kept so far. */
    static void open(Frame owner) {
        // The owner given is used as the dialog's parent only on the first call; later calls only
        // centre the dialog on the owner they pass.
        if (instance == null) {
            instance = new ConfirmDialog(owner);
        }
        // The field is reset to the kept note each time, so text typed before a cancel is lost
        // unless setText stored it.
        inputField.setText(note);
        instance.setLocationRelativeTo(owner);
        instance.setVisible(true);
    }

    static void setText(String text) {
        note = text;
    }

    static String getValue() {
        return note;
    }

    static JTextField getInputField() {
        return inputField;
    }

    static Window getDialog() {
        return instance;
    }
}
