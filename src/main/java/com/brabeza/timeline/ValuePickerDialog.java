/*
 * Modal dialog for picking one value of a TaskTableModel column. Its combo lists an empty entry, a
 * custom entry and each distinct non-null cell value; choosing the custom entry enables a text
 * field for free input. One shared instance is created lazily by display, isSpecialCode or
 * getListener, and all widgets and results live in static fields. display fills the combo and
 * shows the dialog, which blocks until it closes. Callers then read result (1 when a value was
 * chosen, 2 when none) and getSelectedValue.
 */
package com.brabeza.timeline;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ValuePickerDialog extends JDialog
        implements ActionListener {

    private static final String cancelCommand;
    private static final String okCommand;
    private static final String blankItem;
    private static JPanel formPanel = null;
    private static JComboBox valueCombo = null;
    private static JTextField textField = null;
    private static TaskTableModel table = null;
    private static String selectedValue = null;
    private static LabelMap listener = null;
    public static int column = -1;
    public static int result = 2;
    private static ValuePickerDialog instance = null;

    ValuePickerDialog() {
        // buildUi must create formPanel before it is added and packed.
        super(SPVFrame.mainFrame);
        int x = DrawList.FLAGx;
        setModal(true);
        setResizable(false);
        buildUi();
        getContentPane().add(formPanel, ValuePickerDialog.encodedStrings[5]);
        pack();
        listener = new LabelMap(this);
        // The packed width grows by 25 pixels; e.g. a 300 by 120 pack becomes 325 by 120.
        int w = (int) getSize().getWidth() + 25;
        int h = (int) getSize().getHeight();
        setSize(w, h);
        // Closing only hides the window, so display can show the same instance again.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        setTitle(Messages.localize(ValuePickerDialog.encodedStrings[4]));
        if (SPVFrame.flag) {
            DrawList.FLAGx = x + 1;
        }
    }

    public static void display(TaskTableModel ttm, int c) {
        table = ttm;
        column = c;
        Frame parent = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
        if (instance == null) {
            instance = new ValuePickerDialog();
        }
        populateValues();
        // Result and selection are reset before each showing. Closing with the window button
        // leaves result at 2 and the selection null.
        result = 2;
        selectedValue = null;
        instance.setLocationRelativeTo(parent);
        // Because the dialog is modal, this call blocks until it is hidden.
        instance.setVisible(true);
    }

    public void setVisible(boolean value) {
        if (value) {
            // The combo listener is attached only while the dialog is visible, so populateValues
            // fills the combo without firing selection handling.
            valueCombo.addActionListener(this);
            disableTextInput();
            textField.setText("");
            if (DrawList.FLAGx != 0) {
                valueCombo.removeActionListener(this);
            }
        } else {
            valueCombo.removeActionListener(this);
        }
        super.setVisible(value);
    }

    private static void populateValues() {
        int b = DrawList.FLAGx;
        Object o = null;
        String s = null;
        // The sorted set only removes duplicates; combo entries keep the row order in which values
        // first appear.
        TreeSet<String> set = new TreeSet<String>();
        valueCombo.removeAllItems();
        // Every fill starts with an empty string and the custom entry, ahead of any cell values.
        valueCombo.addItem("");
        valueCombo.addItem(ValuePickerDialog.blankItem);
        int r = 0;
        while (r < table.getTaskCount()) {
            o = table.getCellValue(r, column);
            if (null != o) {
                // Date cells are formatted by DateFormats.formatDefault and other values by
                // toString; null cells are skipped.
                if (o instanceof Date) {
                    s = DateFormats.formatDefault((Date) o);
                    if (b != 0) {
                        s = o.toString();
                    }
                } else {
                    s = o.toString();
                }
                if (set.add(s)) {
                    valueCombo.addItem(s);
                }
            }
            r++;
            if (b != 0) {
                break;
            }
        }
    }



    private void enableTextInput() {
        textField.setEditable(true);
        textField.setEnabled(true);
    }

    private void disableTextInput() {
        textField.setEditable(false);
        textField.setEnabled(false);
    }

    /**
     * Stacks the prompt, the combo and the disabled text field in formPanel, and right-aligns OK
     * and Cancel in a bottom panel. OK is the default button, so Enter confirms.
     */
    private void buildUi() {
        selectedValue = null;
        JButton cancel = createButton(cancelCommand);
        JButton ok = createButton(okCommand);
        valueCombo = new JComboBox();
        formPanel = new JPanel();
        textField = new JTextField();
        textField.setEditable(false);
        textField.setEnabled(false);
        formPanel.setLayout(new BoxLayout(formPanel, BoxLayout.Y_AXIS));
        formPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JLabel promptLabel = new JLabel(Messages.localize(ValuePickerDialog.encodedStrings[1]) + ValuePickerDialog.encodedStrings[3]);
        promptLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        valueCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
        formPanel.add(promptLabel);
        formPanel.add(Box.createVerticalStrut(5));
        formPanel.add(valueCombo);
        formPanel.add(Box.createVerticalStrut(5));
        formPanel.add(textField);
        formPanel.add(Box.createVerticalStrut(10));
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(ok);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancel);
        Container cp = getContentPane();
        cp.add(formPanel, ValuePickerDialog.encodedStrings[0]);
        cp.add(buttonPanel, ValuePickerDialog.encodedStrings[2]);
        getRootPane().setDefaultButton(ok);
    }

    private JButton createButton(String text) {
        JButton button = new JButton(text);
        // The action command is the localized label, which actionPerformed compares with okCommand
        // and cancelCommand.
        button.setActionCommand(text);
        button.addActionListener(this);
        return button;
    }

    public void actionPerformed(ActionEvent event) {
        int x = DrawList.FLAGx;
        // Combo events only switch the text field: the custom entry enables it and any other entry
        // disables it. OK takes the combo value, or the field text for the custom entry, and sets
        // result 1 unless that value is blank. Picking the empty first entry gives result 2 and an
        // empty selectedValue. Cancel sets result 2.
        String command = event.getActionCommand();
        if (event.getSource().equals(valueCombo)) {
            if (valueCombo.getSelectedItem().equals(ValuePickerDialog.blankItem)) {
                enableTextInput();
                if (x == 0) {
                    return;
                }
            }
            disableTextInput();
            if (x == 0) {
                return;
            }
        }
        if (command.equals(cancelCommand)) {
            result = 2;
            if (x == 0) {
                setVisible(false);
                return;
            }
        }
        if (command.equals(okCommand)) {
            selectedValue = (String) valueCombo.getSelectedItem();
            if (ValuePickerDialog.blankItem.equals(selectedValue)) {
                // Free text is kept untrimmed; only the blank check trims it.
                selectedValue = textField.getText();
            }
            if (selectedValue == null || "".equals(selectedValue.trim())) {
                result = 2;
                if (x != 0) {
                    result = 1;
                }
            } else {
                result = 1;
            }
        }
        setVisible(false);
    }

    public static boolean isSpecialCode(int i) {
        if (instance == null) {
            instance = new ValuePickerDialog();
        }
        // Builds the shared instance if needed, then tests the code; e.g. 1, 150 and 179 give
        // true, while 149 and 180 give false.
        return i >= 150 && i <= 179 || i == 1;
    }

    public static String getSelectedValue() {
        return selectedValue;
    }

    public static LabelMap getListener() {
        if (instance == null) {
            // The LabelMap is created in the constructor, so the instance is built first to make
            // the listener non-null.
            instance = new ValuePickerDialog();
        }
        return listener;
    }

    public static boolean isBlankSelected() {
        // valueCombo exists only after an instance has been built; before that, this call throws.
        return valueCombo.getSelectedItem().equals(ValuePickerDialog.blankItem);
    }

    // single-character constants get an extra key on their only character
    private static char[] decodeChars(String k) {
        // Arrays of any length other than one come back unchanged. A single character is XORed
        // with 0x76.
        char ac[] = k.toCharArray();
        int length;
        do {
            length = ac.length;
            if (length != 1) {
                return ac;
            }
        }
        while (length == 0);
        ac[0] ^= 0x76;
        return ac;
    }

    // decodes an obfuscated string constant with a five-character key
    private static String decodeString(char ac[]) {
        // Each character is XORed with a key picked by its position modulo 5, and the result is
        // interned.
        int i = 0;
        while (i < ac.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 118;
                    break;
            }
            ac[i] ^= key;
            i++;
        }
        return new String(ac).intern();
    }

    /**
     * Indexes 0 and 5 are the centre layout position and 2 the bottom one; 1 and 4 are the prompt
     * and title keys, and 3 is the colon after the prompt.
     */
    private static final String encodedStrings[] = {
            "Center", "picker.prompt", "South", ":", "picker.title", "Center"
    };

    static {
        // The button labels also serve as action commands and are localized once when the class
        // loads. A missing bundle or key ends the process here.
        cancelCommand = Messages.localize("button.cancel");
        okCommand = Messages.localize("button.ok");
        blankItem = Messages.localize("picker.custom");
    }
}
