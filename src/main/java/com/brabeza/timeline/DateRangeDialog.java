/*
 * A modal Swing dialog, built once and reused, that takes a start and an end date as text in the
 * application's default date format. showDialog creates or reuses the single instance, sets the
 * result to 2 and blocks until the dialog hides. OK hides it only when both fields parse strictly
 * and the start is not after the end, and then sets the result to 1. Callers then read getResult
 * and, on 1, getStartDate and getEndDate, which parse the static text fields again with the shared
 * static format. These getters work only once initLayout has created the fields and the format.
 */
package com.brabeza.timeline;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for a start and an end date.
 */
public class DateRangeDialog extends JDialog implements ActionListener {
    /**
     * Single shared dialog, created lazily by showDialog, so the field contents carry over from
     * one showing to the next.
     */
    private static DateRangeDialog instance = null;

    /**
     * Static so the static getters can read them; initLayout replaces both each time it runs.
     */
    private static JTextField startField = null,
            endField = null;

    /**
     * Set in initLayout; isValidDate turns leniency off on this shared object, so the later parses
     * in isRangeValid and the getters are strict as well.
     */
    private static SimpleDateFormat dateFormat;

    /**
     * The button labels also serve as action commands, and actionPerformed tells the buttons apart
     * by comparing against them, so the OK and Cancel labels must differ.
     */
    private static final String cancelLabel = Messages.localize("button.cancel"),
            okLabel = Messages.localize("button.ok"),
            invalidDateMessage = Messages.localize("range.invalid"),
            rangeErrorMessage = Messages.localize("range.reversed");


    /**
     * 1 means accepted through OK and 2 means anything else; showDialog resets it to 2 so that
     * closing the window reports 2.
     */
    private static int result = 2;

    private static final String[] encryptedStrings = new String[]{
    /* 0 */ "",
    /* 1 */ "South",
    /* 2 */ "Center",
    /* 3 */ ")",
    /* 4 */ "range.end",
    /* 5 */ " (",
    /* 6 */ "range.start",
    /* 7 */ "range.title",
    /* 8 */ ""
    };


    public DateRangeDialog(Frame frame) {
        // The dialog is modal, and its title comes from a localized key.
        super(frame, Messages.localize(encryptedStrings[7]), true);

        initLayout();
    }

    /**
     * Shows the dialog modally, creating it on first use.
     */
    public static void showDialog(Component parent) {
        // getFrameForComponent returns the frame that contains parent, or the shared owner frame
        // when there is none.
        Frame frameForComponent = JOptionPane.getFrameForComponent(parent);

        if (instance == null) {
            instance = new DateRangeDialog(frameForComponent);
        }
        result = 2;
        instance.setLocationRelativeTo(frameForComponent);
        instance.setModal(true);
        // On a modal dialog setVisible(true) blocks until the dialog hides, so getResult called
        // after showDialog returns already holds the user's choice.
        instance.setVisible(true);
    }

    /**
     * Places the form with the two date rows in the center and the button row in the south;
     * leading glue pushes the buttons to the right.
     */
    public void initLayout() {
        boolean debugCacheValue = DateFilterToolBar.debugFlag;

        // buttons
        JPanel panelButtons = new JPanel();
        panelButtons.setLayout(new BoxLayout(panelButtons, BoxLayout.LINE_AXIS));
        panelButtons.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 20));
        panelButtons.add(Box.createHorizontalGlue());

        JButton okButton = createButton(okLabel);
        JButton cancelButton = createButton(cancelLabel);

        panelButtons.add(okButton);
        panelButtons.add(Box.createRigidArea(new Dimension(10, 0)));
        panelButtons.add(cancelButton);

        //dynamic label
        dateFormat = DateFormats.defaultFormat();
        // Upper-cased for display only, so a pattern "dd.MM.yyyy" is shown as "DD.MM.YYYY" while
        // parsing still uses the original pattern.
        String pattern = dateFormat.toPattern().toUpperCase();

        // Label text is the localized caption followed by the pattern in parentheses.
        JLabel startLabel = new JLabel(Messages.localize(encryptedStrings[6])
                + encryptedStrings[5]
                + pattern + encryptedStrings[3]);

        JLabel endLabel = new JLabel(Messages.localize(encryptedStrings[4])
                + encryptedStrings[5]
                + pattern + encryptedStrings[3]);

        // Same font family as the default label font, two points larger.
        Font font = new Font(startLabel.getFont().getName(), Font.PLAIN, startLabel.getFont().getSize() + 2);
        startLabel.setFont(font);
        endLabel.setFont(font);

        FormPanel formPanel = new FormPanel(new Dimension(235, 60), BoxLayout.Y_AXIS, 5);
        FormPanel p1 = new FormPanel(new Dimension(210, 20), BoxLayout.X_AXIS),
                p2 = new FormPanel(new Dimension(210, 20), BoxLayout.X_AXIS);

        startField = new JTextField(10);
        // The width cap keeps the field small, and the glue before it pushes it to the right edge
        // of its row.
        startField.setMaximumSize(new Dimension(60, 18));
        endField = new JTextField(10);
        endField.setMaximumSize(new Dimension(60, 18));

        p1.add(startLabel);
        p1.addComponent(Box.createHorizontalGlue());
        p1.add(startField);

        p2.add(endLabel);
        p2.addComponent(Box.createHorizontalGlue());
        p2.add(endField);

        formPanel.addComponent(p1);
        formPanel.addComponent(Box.createRigidArea(new Dimension(0, 10)));
        formPanel.addComponent(p2);

        getContentPane().add(formPanel, encryptedStrings[2]);
        getContentPane().add(panelButtons, encryptedStrings[1]);

        setSize(240, 120);
        setResizable(false);
        // Enter in either field triggers OK.
        getRootPane().setDefaultButton(okButton);

        if (SPVFrame.flowFlag) {
            DateFilterToolBar.debugFlag = !debugCacheValue;
        }
    }

    /**
     * The label doubles as the action command, and the dialog itself handles the click.
     */
    private JButton createButton(String cmd) {
        JButton button = new JButton(cmd);

        button.setActionCommand(cmd);
        button.addActionListener(this);
        return button;
    }

    /**
     * Cancel sets the result to 2 and hides the dialog. For OK the three checks short-circuit: the
     * first one that fails warns and clears both fields, and the dialog stays open with the result
     * unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        if (cmd.equals(cancelLabel)) {
            result = 2;
            setVisible(false);

            if (!DateFilterToolBar.debugFlag) {
                return;
            }
        }

        if (cmd.equals(okLabel)) {
            if (isValidDate(startField.getText()) && isValidDate(endField.getText()) && isRangeValid(startField.getText(), endField.getText())) {
                result = 1;
                setVisible(false);
            }
        }
    }

    /**
     * Parses strictly. On a ParseException it logs a warning, empties both fields and returns
     * false.
     */
    private boolean isValidDate(String dateString) {
        dateFormat.setLenient(false);

        try {
            dateFormat.parse(dateString);
        } catch (ParseException p) {
            Logger.warn(invalidDateMessage);
            endField.setText("");
            startField.setText("");
            return false;
        }
        return true;
    }

    /**
     * Only a start later than the end is rejected, so equal dates pass. For example, a start of 10
     * March and an end of 9 March give compareTo > 0, which warns, clears both fields and returns
     * false. A parse failure here falls through to true, because isValidDate has already checked
     * both strings.
     */
    public boolean isRangeValid(String startDateString, String endDateString) {
        try {
            Date startDate = dateFormat.parse(startDateString),
                    endDate = dateFormat.parse(endDateString);

            if (startDate.compareTo(endDate) > 0) {
                Logger.warn(rangeErrorMessage);

                endField.setText("");
                startField.setText("");
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            // skip
        }
        return true;
    }

    /**
     * Parses the current end-field text; when parsing fails, for example on an empty field after
     * Cancel, it logs and returns null.
     */
    public static Date getEndDate() {
        try {
            return dateFormat.parse(endField.getText());
        } catch (ParseException e) {
            e.printStackTrace();
            Logger.error(encryptedStrings[8]);
        }
        return null;
    }

    /**
     * Same as getEndDate but for the start field.
     */
    public static Date getStartDate() {
        try {
            return dateFormat.parse(startField.getText());
        } catch (ParseException e) {
            e.printStackTrace();
            Logger.error(encryptedStrings[0]);
        }
        return null;
    }

    /**
     * 1 after an accepted OK, 2 otherwise.
     */
    public static int getResult() {
        return result;
    }

    // prepares an obfuscated string; a string shorter than two chars gets its first char flipped
    private static char[] decodeChars(String string) {
        char[] chars = string.toCharArray();
        int length;

        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);

        chars[0] = (char) (chars[0] ^ 0x23);
        return chars;
    }

    // reverses the XOR obfuscation of a string
    private static String decodeString(char[] chars) {
        int n = chars.length;

        for (int i = 0; i < n; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
