/*
 * Shows one shared modal dialog that asks for either a date or a non-negative number, and keeps
 * the answer in static fields for the caller to read afterwards. show creates or reuses the
 * dialog, resets the result to cancelled and calls buildLayout. buildLayout rebuilds the content
 * for the current mode and blocks in setVisible(true) until a button hides the dialog.
 * actionPerformed stores the typed text, parses it in date mode with the format chosen during
 * layout, and sets the result, so callers read getResult, getText or getDate only after show
 * returns.
 */
package com.brabeza.timeline;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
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

public class DateInputDialog
        extends JDialog
        implements ActionListener {
    /**
     * Created on the first show and reused afterwards; buildLayout and createButton work on it, so
     * neither may run before show.
     */
    private static DateInputDialog instance = null;
    /**
     * Set by the last show call; it decides the title, the label, the input verifier and whether
     * OK parses a date.
     */
    private static ColumnType mode = ColumnType.DATE;
    private static JTextField input;
    private static String text = "";
    /**
     * Assigned only in date mode during layout and read by parseDate, so parsing uses the format
     * of the current show call.
     */
    private static SimpleDateFormat format;
    /**
     * Reset to null at each layout and left null when OK is pressed on text that does not parse,
     * so a result of 1 alone does not mean a date was obtained.
     */
    private static Date parsedDate = null;

    /**
     * Indices 0 and 6 are BorderLayout region names, 5 and 7 wrap the hint in parentheses, and the
     * rest are keys for Messages.localize.
     */
    private static final String[] messages = {"Center", "input.dateTitle",
            "input.numberPrompt",
            "input.datePrompt",
            "input.numberTitle", " (", "South", ")"};

    /**
     * The localized button labels double as action commands, which is how actionPerformed tells
     * the two buttons apart.
     */
    private static final String cancelCommand;
    private static final String okCommand;

    // 1 when confirmed, 2 when cancelled
    private static int result = 2;

    static {
        cancelCommand = Messages.localize("button.cancel");
        okCommand = Messages.localize("button.ok");
    }

    public DateInputDialog(Frame frame) {
        super(frame, "", true);
    }

    public static void show(Component dlgParent, ColumnType mode) {
        Frame f = JOptionPane.getFrameForComponent(dlgParent);
        if (instance == null) {
            instance = new DateInputDialog(f);
        }
        DateInputDialog.mode = mode;
        // Resetting to 2 first means closing the window without pressing a button reads as
        // cancelled.
        result = 2;
        instance.setLocationRelativeTo(f);
        // buildLayout ends by showing the modal dialog, so this call returns only once the dialog
        // is hidden again.
        buildLayout();
    }

    public static void buildLayout() {
        // Clearing the content pane lets the reused dialog be rebuilt for another mode without
        // keeping the old widgets.
        instance.getContentPane().removeAll();
        instance.setModal(true);
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.LINE_AXIS));
        btnPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 20));
        btnPanel.add(Box.createHorizontalGlue());
        JButton okBtn = createButton(okCommand);
        JButton cancelBtn = createButton(cancelCommand);
        btnPanel.add(okBtn);
        btnPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        btnPanel.add(cancelBtn);

        input = new JTextField(10);
        input.setMaximumSize(new Dimension(60, 18));
        parsedDate = null;
        JLabel label = new JLabel();
        switch (mode) {
            case DATE:
                instance.setTitle(Messages.localize(messages[1]));
                format = DateFormats.defaultFormat();
                // The hint shows the pattern in upper case, so a pattern such as dd.MM.yyyy
                // appears as DD.MM.YYYY.
                String defFormatStr = format.toPattern().toUpperCase();
                label.setText(Messages.localize(messages[3]) + messages[5] +
                        defFormatStr + messages[7]);
                if (!DateFilterToolBar.debugFlag) {
                    break;
                }
                // with the flag set, the number setup follows as well
            case NUMBER:
                instance.setTitle(Messages.localize(messages[4]));
                // RangeVerifier is consulted when focus leaves the field, for values from 0 up to
                // Integer.MAX_VALUE.
                input.setInputVerifier(new RangeVerifier(0, Integer.MAX_VALUE));
                NumberFormat formatter = SPVFrame.mainFrame.getNumberFormat();
                String sample = "";
                // Only the first character of how the application's number format renders 1.0 is
                // shown; with no format the hint is just empty parentheses.
                if (formatter != null)
                    sample = formatter.format(1.0).substring(0, 1);
                label.setText(Messages.localize(messages[2]) + messages[5] +
                        sample + messages[7]);
                break;
        }
        label.setFont(new Font(label.getFont().getName(),
                Font.PLAIN,
                label.getFont().getSize() + 2));
        FormPanel fld = new FormPanel(new Dimension(190, 30), BoxLayout.X_AXIS, 5);
        fld.add(label);
        fld.addComponent(Box.createHorizontalGlue());
        fld.add(input);
        instance.getContentPane().add(Box.createRigidArea(new Dimension(0, 30)));
        // The region names put the field panel in the centre and the buttons along the bottom of
        // the content pane.
        instance.getContentPane().add(fld, messages[0]);
        instance.getContentPane().add(btnPanel, messages[6]);
        instance.setSize(200, 90);
        instance.setResizable(false);
        // Pressing Enter in the dialog acts as OK.
        instance.getRootPane().setDefaultButton(okBtn);
        instance.setVisible(true);
    }

    private static JButton createButton(String command) {
        JButton button = new JButton(command);
        button.setActionCommand(command);
        // Every button reports to the shared instance, which must therefore already exist.
        button.addActionListener(instance);
        return button;
    }

    public void actionPerformed(ActionEvent event) {
        boolean b = DateFilterToolBar.debugFlag;
        String command = event.getActionCommand();
        if (command.equals(cancelCommand)) {
            result = 2;
            setVisible(false);
            if (!b) return;
        }
        if (command.equals(okCommand)) {
            // The text is kept for both modes and is not cleared on cancel or on the next show, so
            // getText can return an earlier confirmed value.
            text = input.getText();
            switch (mode) {
                case DATE:
                    // A failed parse still counts as confirmed; only getDate shows whether a date
                    // was read.
                    parsedDate = parseDate(text);
                    result = 1;
                    setVisible(false);
                    if (!b) return;
                case NUMBER:
                    result = 1;
                    setVisible(false);
            }
        }
    }

    private static Date parseDate(String strDate) {
        Date date;
        try {
            // DateFormat.parse(String) may stop before the end of the text, so trailing characters
            // are accepted, while text that does not begin with a parsable date yields null.
            date = format.parse(strDate);
        } catch (ParseException pe) {
            date = null;
        }
        return date;
    }

    public static int getResult() {
        return result;
    }

    public static String getText() {
        return text;
    }

    public static Date getDate() {
        return parsedDate;
    }

    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x69;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
