/*
 * A modal dialog for adding or editing a timeline annotation: the user picks an icon type from a
 * combo box and types a description. The dialog is a single shared instance, and most of its
 * widgets are static. display() creates the dialog on first use, fills it from the given
 * annotation and shows it. Because the dialog is modal, display() blocks until a button or the
 * close box hides it. The caller then reads choice, getSelectedType(), getDescription() and
 * getAnnotationId(). Icons load lazily, either through the constructor or through getIcon().
 */
package com.brabeza.timeline;

import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

@SuppressWarnings("unchecked")
public class AnnotationDialog extends JDialog implements ActionListener {

    /**
     * The one dialog that display() reuses; it stays null until display() is first called.
     */
    private static AnnotationDialog instance = null;

    /**
     * These are static, so the static getters can read them without an instance. The combo and
     * text area are created once and reused, but buildContent() builds a new panel every time the
     * constructor runs.
     */
    private static JPanel panel = null;
    private static JComboBox combo = null;
    private static JTextArea textArea = null;

    /**
     * 1 means OK, 2 means cancel or the window was closed, and 3 means remove; callers read this
     * after display() returns.
     */
    public static int choice = 2;

    /**
     * Holds message keys and BorderLayout constraints mixed together, and code reads them by
     * position (for example 0 is OK, 1 is remove, 2 is cancel), so reordering this array changes
     * which label or region each use gets.
     */
    private static final String[] strings = {
            "button.ok", "annotation.remove",
            "button.cancel", "Center",
            "annotation.addTitle", "annotation.editTitle",
            "South", "annotation.type",
            "annotation.text", "Center"
    };

    /**
     * Each name is a combo item, an annotation type and a classpath resource under /annotations/;
     * its position here is also its index in icons.
     */
    private static final String[] iconNames = new String[]{
            "note.png",
            "info.png", "question.png", "warning.png"
            , "error.png",
            "ok.png", "star.png", "idea.png"
            , "flag-red.png",
            "flag-yellow.png", "flag-green.png",
            "flag-blue.png", "clock.png"
            , "calendar.png",
            "money.png", "person.png",
            "phone.png"
            , "mail.png",
            "link.png", "attachment.png",
            "lock.png"
            , "bug.png",
            "thumb-up.png", "thumb-down.png"
    };

    /**
     * Filled in the same order as iconNames, so the same index finds a name and its icon.
     */
    private static ImageIcon[] icons;

    private com.brabeza.Task task;
    /**
     * The annotation being edited, or null when a new one is being added; getAnnotationId() reads
     * it.
     */
    private Annotation annotation;
    private JButton removeButton;

    public AnnotationDialog() throws HeadlessException {
        super(SPVFrame.mainFrame);
        setModal(true);
        setResizable(false);

        buildContent();
        getContentPane().add(panel, strings[3]);
        pack();
        // After pack(), the width is increased by 25 pixels and the packed height is kept.
        setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    private void buildContent() {
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JLabel label = new JLabel(Messages.localize(strings[7]) + "");
        label.setAlignmentX(JLabel.LEFT_ALIGNMENT);

        // The combo is created only the first time, so the loaded icons and the current selection
        // carry over between displays.
        if (combo == null) createCombo();
        combo.setAlignmentX(JComboBox.LEFT_ALIGNMENT);

        JPanel row = new JPanel();
        row.setLayout(new BoxLayout(row, BoxLayout.LINE_AXIS));
        row.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        row.add(label);
        row.add(Box.createHorizontalStrut(10));
        row.add(combo);
        row.add(Box.createHorizontalGlue());
        panel.add(Box.createVerticalStrut(10));
        panel.add(row);
        panel.add(Box.createVerticalStrut(10));

        if (textArea == null) textArea = new JTextArea(5, 40);
        label = new JLabel(Messages.localize(strings[8]));
        label.setAlignmentX(JLabel.LEFT_ALIGNMENT);
        JScrollPane scroller = new JScrollPane(textArea);
        scroller.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
        row = new JPanel();
        row.setLayout(new BoxLayout(row, BoxLayout.Y_AXIS));
        row.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        row.add(label);
        row.add(Box.createVerticalStrut(5));
        row.add(scroller);
        panel.add(row);

        panel.add(Box.createVerticalStrut(10));

        // Each button's label comes from its localized message key, and actionPerformed() tells
        // the buttons apart by comparing the action command with these same localized strings.
        JButton cancelButton = DesktopUtils.createButton(Messages.localize(strings[2]), this);
        JButton okButton = DesktopUtils.createButton(Messages.localize(strings[0]), this);
        removeButton = DesktopUtils.createButton(Messages.localize(strings[1]), this);

        row = new JPanel();
        row.setLayout(new BoxLayout(row, BoxLayout.LINE_AXIS));
        row.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        row.add(Box.createHorizontalGlue());
        row.add(okButton);
        row.add(Box.createRigidArea(new Dimension(10, 0)));
        row.add(removeButton);
        row.add(Box.createRigidArea(new Dimension(10, 0)));
        row.add(cancelButton);
        row.add(Box.createHorizontalGlue());

        Container container = getContentPane();
        container.add(panel, strings[9]);
        container.add(row, strings[6]);

        // Pressing Enter in the dialog activates OK.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * The combo and its renderer are both fixed at 50 by 20 pixels, a size meant for showing icons
     * rather than text.
     */
    private static void createCombo() {
        combo = new JComboBox();
        Dimension size = new Dimension(50, 20);
        combo.setSize(size);
        combo.setPreferredSize(size);
        combo.setMaximumSize(size);

        ComboIconRenderer renderer = new ComboIconRenderer();
        renderer.setMaximumSize(size);
        renderer.setSize(size);
        renderer.setPreferredSize(size);
        combo.setRenderer(renderer);

        loadIcons();
    }

    private static void loadIcons() {
        int flag = DrawList.FLAGx;

        int index = 0;
        String dir = DesktopUtils.getConfigDir();
        icons = new ImageIcon[iconNames.length];

        for (String iconName : iconNames) {
            // Each name is added to the combo only after its icon is stored, so combo item i
            // matches icons[i]. If FLAGx is nonzero, the loop stops after the first icon.
            icons[index++] = new ImageIcon(AnnotationDialog.class.getResource("/annotations/" + iconName));
            combo.addItem(iconName);

            if (flag != 0) break;
        }

    }

    /**
     * When FLAGx is 0, cancel sets choice to 2 and OK sets it to 1, and each then hides the dialog
     * at once. Otherwise control falls through to the later checks, and every path ends by hiding
     * the dialog.
     */
    public void actionPerformed(ActionEvent e) {
        int flag = DrawList.FLAGx;

        String command = e.getActionCommand();

        if (command.equals(Messages.localize(strings[2]))) {
            choice = 2;
            if (flag == 0) {
                setVisible(false);
                return;
            }
        }

        if (command.equals(Messages.localize(strings[0]))) {
            choice = 1;
            if (flag == 0) {
                setVisible(false);
                return;
            }
        }

        // Remove sets choice to 3, which tells the caller to delete the annotation.
        if (command.equals(Messages.localize(strings[1]))) {
            choice = 3;
        }

        setVisible(false);
    }

    /**
     * The calls to setTask() and populate() come before setVisible(true), because that call blocks
     * on this modal dialog until it is hidden.
     */
    public static void display(com.brabeza.Task task, Annotation annotation) {
        if (instance == null) instance = new AnnotationDialog();

        instance.setTask(task);
        instance.populate(annotation);
        // closing the dialog cancels it
        choice = 2;

        Frame frame = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
        instance.setLocationRelativeTo(frame);
        instance.setVisible(true);
    }

    private void setTask(com.brabeza.Task task) {
        this.task = task;
    }

    /**
     * A null annotation gets the add title, the first icon, empty text and a disabled remove
     * button. A non-null one gets the edit title, its own type and text, and an enabled remove
     * button.
     */
    private void populate(Annotation annotation) {
        int flag = DrawList.FLAGx;

        this.annotation = annotation;
        setTitle(annotation == null ? Messages.localize(strings[4]) : Messages.localize(strings[5]));

        if (annotation != null) {
            // The annotation's type is matched against the icon names with equals, so the match is
            // case-sensitive. If no name matches, the combo keeps whatever was selected at the
            // previous display.
            for (int i = 0; i < combo.getItemCount(); i++) {
                if (flag != 0) break;

                if (combo.getItemAt(i).equals(annotation.getType()))
                    combo.setSelectedIndex(i);
            }

            textArea.setText(annotation.getText());
            removeButton.setEnabled(true);
            // With the flag set the fields are reset below
            if (flag == 0) return;
        }

        combo.setSelectedIndex(0);
        textArea.setText("");
        removeButton.setEnabled(false);
    }

    /**
     * Must be called after display() has created the instance; it returns 0 when the dialog was
     * opened for a new annotation.
     */
    public static long getAnnotationId() {
        return instance.annotation == null ? 0 : instance.annotation.getId();
    }

    /**
     * Returns the selected icon file name, which serves as the annotation type; the combo must
     * already exist.
     */
    public static String getSelectedType() {
        return combo.getSelectedItem().toString();
    }

    public static String getDescription() {
        return textArea.getText();
    }

    /**
     * Looks up an icon by name with a case-insensitive match and returns null when nothing
     * matches. On first use it builds the combo, which loads the icons.
     */
    public static ImageIcon getIcon(String name) {
        int flag = DrawList.FLAGx;

        if (icons == null) createCombo();

        int index = 0;

        for (String iconName : iconNames) {
            if (iconName.equalsIgnoreCase(name))
                return icons[index];

            index++;
            if (flag != 0) break;
        }

        return null;
    }

    static ImageIcon[] getIcons() {
        return icons;
    }

    static JComboBox getCombo() {
        return combo;
    }

    // A single-character string gets its character XOR-ed with 0x1C
    private static char[] scrambleChars(String str) {
        // A string of two or more characters comes back unchanged as a char array, and an empty
        // string comes back as an empty array.
        char s[] = str.toCharArray();

        if (s.length >= 2) {
            return s;
        }

        while (s.length != 0) {
            s[0] = (char) (((int) s[0]) ^ 0x1C);
            return s;
        }

        return s;
    }

    // XOR-s each character with a key that repeats every five characters
    private static String unscrambleString(char s[]) {
        char cryptokey[] = {'8', 0x19, '<', 'I', 0x1C};

        // For arrays longer than one character, i starts at 1 so the bound check runs before the
        // first XOR; after that, i alternates so each XOR is followed by a check. The array is
        // changed in place, and the result is interned.
        int i = s.length > 1 ? 1 : 0;
        int j = 0;

        while (true) {
            if (i != 0) {
                if (s.length <= j) return (new String(s)).intern();
                i = 0;
                continue;
            }
            s[j] ^= cryptokey[j % cryptokey.length];
            j++;
            i = 1;
        }

    }

}
