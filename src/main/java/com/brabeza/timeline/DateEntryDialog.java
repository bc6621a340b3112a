package com.brabeza.timeline;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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
 * Modal dialog for entering a single date.
 */
public class DateEntryDialog extends JDialog implements ActionListener {
    private static DateEntryDialog instance = null;
    private static final String textCancel = Messages.localize("button.cancel");
    private static final String textOk = Messages.localize("button.ok");

    public static int result = 2;

    private static final String errorMessage = Messages.localize("range.invalid");

    // panel that contains the gui components
    private JPanel panel;

    // date entry field
    private static JTextField dateField;

    private JLabel messageLabel;
    private JLabel hintLabel;

    private static SimpleDateFormat dateFormat;

    private static final String[] strings = {"Center", "South",
            "", "Center", ": ",
            "dateEntry.example"};

    public DateEntryDialog() throws HeadlessException {
        super(SPVFrame.mainFrame);
        setModal(true);
        setResizable(false);

        buildPanel();

        // add panel to the dialog
        getContentPane().add(panel, strings[3]);

        pack();

        setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());

        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    /**
     * Construct GUI for the dialog window.
     */
    private void buildPanel() {

        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        messageLabel = new JLabel();
        messageLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
        panel.add(messageLabel);
        panel.add(Box.createVerticalStrut(5));

        dateField = new JTextField();
        panel.add(dateField);
        dateField.setAlignmentX(JTextField.LEFT_ALIGNMENT);

        panel.add(Box.createVerticalStrut(5));

        hintLabel = new JLabel(strings[2]);
        Font font = hintLabel.getFont();
        Font italic = new Font(font.getName(), Font.ITALIC, font.getSize());
        hintLabel.setFont(italic);
        panel.add(hintLabel);

        panel.add(Box.createVerticalStrut(15));

        JButton cancel = DesktopUtils.createButton(textCancel, this);
        JButton ok = DesktopUtils.createButton(textOk, this);

        // assemble buttons into panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(ok);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancel);

        // add panels to a dialog
        Container content = getContentPane();
        content.add(panel, strings[0]);
        content.add(buttonPanel, strings[1]);

        getRootPane().setDefaultButton(ok);

    }


    /**
     * Get the entered date. If the text cannot be parsed, return null
     *
     * @return the entered date or null
     */
    public static Date getDate() {
        Date date = null;
        String value = dateField.getText();

        if (value != null) {
            try {
                date = dateFormat.parse(value);
            } catch (ParseException e) {

            }
        }
        return date;
    }


    private void updateHint() {
        java.util.Calendar c = Calendar.getInstance();
        c.set(2007, 12, 30);

        hintLabel.setText(Messages.localize(strings[5]) + strings[4] + dateFormat.format(c.getTime()));
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals(textCancel)) {
            result = 2;
            setVisible(false);
            return;
        }

        if (command.equals(textOk)) {

            if (isDateValid() == false) {
                JOptionPane.showMessageDialog(SPVFrame.mainFrame, errorMessage);
                return;
            } else
                result = 1;
        }

        setVisible(false);
    }

    private boolean isDateValid() {
        try {
            dateFormat.parse(dateField.getText());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Call to display dialog
     *
     * @param aDate       initial value for the date, can be null
     * @param description message shown above the date field
     */
    public static void show(final Date aDate, String description) {
        if (instance == null)
            instance = new DateEntryDialog();

        dateFormat = new SimpleDateFormat(AppContext.getDateFormat().getValue());
        instance.updateHint();

        instance.messageLabel.setText(description);

        String text;
        if (aDate == null)
            text = "";
        else
            text = dateFormat.format(aDate);

        dateField.setText(text);
        result = 2;

        Frame parent = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
        instance.setLocationRelativeTo(parent);
        instance.setVisible(true);
    }

    private static char[] decodeChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            // an empty string never leaves this loop
            while (chars.length == 0) {
            }
            chars[0] ^= 125;
        }
        return chars;
    }

    // the first character is always read, so an empty array fails here
    private static String decodeString(char[] chars) {
        int i = 0;
        do {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 64;
                    break;
                case 1:
                    chars[i] ^= 45;
                    break;
                case 2:
                    chars[i] ^= 32;
                    break;
                case 3:
                    chars[i] ^= 70;
                    break;
                default:
                    chars[i] ^= 125;
            }
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
