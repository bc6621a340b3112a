/*
 * Modal dialog that asks for one line of text and offers paste, forum, homepage, OK and Cancel
 * buttons. showDialog builds one shared instance on first use, reuses it, and blocks until the
 * dialog is hidden. Callers then read the static result and getEnteredText. OK stores the trimmed
 * text and sets result to 1, and Cancel sets CANCEL_OPTION. Paste copies trimmed clipboard text
 * into the field. The warning label can appear only on the first build and is dropped for good
 * once a call passes showWarning false.
 */
package com.brabeza.timeline;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TextInputDialog extends JDialog implements ActionListener {
    /**
     * Built on the first showDialog and reused afterwards, so its parent frame is the one from
     * that first call.
     */
    private static TextInputDialog instance = null;

    /**
     * Starts as CANCEL_OPTION and keeps the last button outcome across calls. Closing the dialog
     * with the window's close box leaves the previous value in place.
     */
    public static int result = JOptionPane.CANCEL_OPTION;

    /**
     * These localized labels double as the buttons' action commands, and actionPerformed matches
     * buttons by this text.
     */
    private static final String cancelCommand = Messages.localize("button.cancel");
    private static final String okCommand = Messages.localize("button.ok");
    private static final String pasteCommand = Messages.localize("key.paste");
    private static final String homepageCommand = Messages.localize("key.homepage");
    private static final String forumCommand = Messages.localize("key.forum");

    private static JPanel inputPanel = null;
    private static JTextField textField = null;
    private static JLabel warningLabel = null;

    /**
     * Replaced only on OK, so after a cancel it still holds the earlier entry.
     */
    private static String enteredText = "";
    private static boolean showWarning = false;
    private static boolean quiet = false;


    /**
     * Indices 0 to 3 are log texts for pasteFromClipboard, and 4, 7 and 8 are message keys for the
     * warning, prompt and title. 5 and 6 are the BorderLayout positions, 9 and 10 are the URL
     * message keys, and 11 is the localized cancel message.
     */
    private static final String[] encodedStrings = {
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")), 
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            "key.warning", 
            BorderLayout.CENTER, 
            BorderLayout.SOUTH, 
            "key.prompt", 
            "key.title",
            "key.homepageUrl",
            "key.forumUrl",
            Messages.localize("key.cancelled")
    };

    public static String getEnteredText() {
        return enteredText;
    }

    /**
     * Private, so instances come only from showDialog; the layout is built before pack so the
     * window fits its components.
     */
    private TextInputDialog(Frame frame) {
        super(frame);
        buildLayout();
        pack();
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    public static void showDialog(Component frameComp,
                                  boolean showWarning,
                                  boolean quiet) {
        // Read once before the dialog opens; when non-zero, SPVFrame.flowToggle is flipped after
        // the modal dialog returns.
        int _debug = BuildFlags.flowState;
        Frame frame = JOptionPane.getFrameForComponent(frameComp);
        // Set before the instance is created, so buildLayout sees showWarning on the first call.
        TextInputDialog.showWarning = showWarning;
        TextInputDialog.quiet = quiet;
        if (instance == null) {
            instance = new TextInputDialog(frame);

        }
        // The warning label is only removed here, never added back, so a later call with
        // showWarning true after a removal shows no warning.
        if (warningLabel != null && !showWarning) {
            inputPanel.remove(warningLabel);
            warningLabel = null;
            instance.pack();
        }

        instance.setLocationRelativeTo(frame);
        // The dialog is modal, so this call blocks until a button or the close box hides it.
        instance.setVisible(true);

        SPVFrame.flowToggle = _debug != 0 ? !SPVFrame.flowToggle : SPVFrame.flowToggle;
    }

    private void buildLayout() {
        setModal(true);
        setResizable(false);

        JButton cancelButton = createButton(cancelCommand);
        JButton okButton = createButton(okCommand);
        JButton pasteButton = createButton(pasteCommand);
        JButton forumButton = createButton(forumCommand);
        JButton homeButton = createButton(homepageCommand);

        textField = new JTextField();
        JLabel inputLabel = new JLabel(Messages.localize(encodedStrings[7]));

        inputPanel = new JPanel();
        inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.Y_AXIS));
        inputPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        inputPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        if (showWarning) {
            warningLabel = new JLabel(Messages.localize(encodedStrings[4]));
            inputPanel.add(warningLabel);
        }
        inputPanel.add(inputLabel);
        inputPanel.add(textField);

        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.LINE_AXIS));
        buttonsPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonsPanel.add(Box.createHorizontalGlue());
        buttonsPanel.add(pasteButton);
        buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonsPanel.add(forumButton);
        buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonsPanel.add(homeButton);
        buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonsPanel.add(okButton);
        buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonsPanel.add(cancelButton);

        Container c = getContentPane();
        c.add(inputPanel, encodedStrings[5]);
        c.add(buttonsPanel, encodedStrings[6]);

        // Pressing Enter in the text field triggers OK through the default button.
        getRootPane().setDefaultButton(okButton);
        getContentPane().add(inputPanel, encodedStrings[5]);
        setTitle(Messages.localize(encodedStrings[8]));
    }

    private JButton createButton(String label) {
        JButton button = new JButton(label);
        button.setActionCommand(label);
        button.addActionListener(this);
        return button;
    }

    public void actionPerformed(ActionEvent e) {
        // With flowState at 0, each branch returns after handling its command. When it is
        // non-zero, control falls through to the later checks, which still act only on a matching
        // command.
        int _debug = BuildFlags.flowState;

        final String cmd = e.getActionCommand();
        if (cmd.equals(cancelCommand)) {
            if (!quiet)
                Logger.warn(
                        encodedStrings[11]);
            result = JOptionPane.CANCEL_OPTION;
            setVisible(false);
            if (_debug == 0) return;
        }

        if (cmd.equals(okCommand)) {
            enteredText = textField.getText().trim();
            // Callers tell OK from cancel by result being 1 rather than CANCEL_OPTION.
            result = 1;
            setVisible(false);
            if (_debug == 0) return;
        }
        if (cmd.equals(forumCommand)) {
            // Forum and homepage open the URL stored under a message key in the system's default
            // application, and the dialog stays open.
            DesktopUtils.openWithDefaultApp(Messages.localize(encodedStrings[10]));
            if (_debug == 0) return;
        }

        if (cmd.equals(homepageCommand)) {
            DesktopUtils.openWithDefaultApp(Messages.localize(encodedStrings[9]));
            if (_debug == 0) return;
        }
        if (cmd.equals(pasteCommand)) {
            pasteFromClipboard();
        }


    }

    private void pasteFromClipboard() {
        try {
            // getContents can return null when the clipboard is empty, and the call below then
            // throws into the generic Exception branch.
            Transferable tData = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);

            // Only string content is accepted; other clipboard data raises
            // UnsupportedFlavorException and is logged as a warning.
            String data = (String) tData.getTransferData(DataFlavor.stringFlavor);

            if (null != data) {
                textField.setText(data.trim());

                // The log gets the untrimmed clipboard data, while the field gets the trimmed
                // copy.
                Logger.log(encodedStrings[3] + data);
            }
        } catch (UnsupportedFlavorException e) {
            Logger.warn(encodedStrings[2]);
        } catch (IOException e) {
            Logger.error(encodedStrings[0] + e.getMessage());
        } catch (Exception e) {
            Logger.error(encodedStrings[1] + e.getMessage());
        }
    }

    // strings are stored XOR-scrambled with a repeating five-char key
    private static String decodeString(char[] chars) {
        char[] key = {7, 57, 101, 53, 81};
        // XOR is its own inverse, so the same loop both scrambles and unscrambles; the passed
        // array is changed in place before the string is interned.
        for (int i = 0, kLen = key.length, cLen = chars.length; i < cLen; ++i) {
            chars[i] ^= key[i % kLen];
        }
        return new String(chars).intern();
    }

    // single-char strings get an extra XOR on their only char
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length >= 2 || chars.length == 0) {
            return chars;
        }
        chars[0] ^= 0x51;
        return chars;
    }
};
