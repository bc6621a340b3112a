/*
 * Builds a tab view: a vertical box holding a white button row with reset and refresh buttons
 * above a borderless scroll pane around a ResultModel. init must run first, because it creates the
 * box, table and scroll pane. getComponent, reload, applyFilter and getTable all use these fields,
 * which stay null until init runs. Loading an event, directly or through load, delegates to the
 * table's load, and both button listeners are given this panel as their owner.
 */
package com.brabeza.timeline;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.brabeza.Event;
import com.brabeza.Task;

public class TablePanel implements DetailContainer, Refreshable {
    ResultModel table = null;
    JScrollPane scrollPane = null;
    Box box = null;
    /**
     * Localized labels, built once in the static block from decoded message keys.
     */
    public static String[] labels;
    /**
     * Button captions are looked up once, at class initialization, and are reused by every panel.
     */
    private static final String[] strings = {
            Messages.localize("sheet.reset"),
            Messages.localize("sheet.refresh")
    };

    static {
        TablePanel.labels = new String[]{
                Messages.localize(decodeString(toXorChars(""))),
                Messages.localize(decodeString(toXorChars(""))),
                Messages.localize(decodeString(toXorChars(""))),
                Messages.localize(decodeString(toXorChars(""))),
                Messages.localize(decodeString(toXorChars(""))),
                Messages.localize(decodeString(toXorChars(""))),
                Messages.localize(decodeString(toXorChars(""))),
                Messages.localize(decodeString(toXorChars(""))),
                Messages.localize(decodeString(toXorChars(""))),
                Messages.localize(decodeString(toXorChars(""))),
                Messages.localize(decodeString(toXorChars(""))),
                Messages.localize(decodeString(toXorChars("")))
        };
    }

    public void init() {
        box = Box.createVerticalBox();
        table = new ResultModel();
        table.initialize();
        scrollPane = new JScrollPane(table);
        // BoxLayout aligns children by their alignmentX, so the scroll pane and the button panel
        // both use left alignment to keep their left edges together.
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        box.add(createButtonPanel());
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        box.add(scrollPane);
    }

    private JPanel createButtonPanel() {
        final JPanel panel = new FixedHeightPanel(this);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setOpaque(true);
        panel.setBackground(Color.WHITE);
        final Box box = Box.createHorizontalBox();
        // A 15-pixel strut precedes each button. The trailing glue absorbs any extra width and
        // keeps both buttons at the left.
        box.add(Box.createHorizontalStrut(15));
        final JButton resetButton = new JButton(TablePanel.strings[0]);
        resetButton.addActionListener(new ResetColumnsListener(this));
        box.add(resetButton);
        box.add(Box.createHorizontalStrut(15));
        final JButton refreshButton = new JButton(TablePanel.strings[1]);
        refreshButton.addActionListener(new ResetListener(this));
        box.add(refreshButton);
        box.add(Box.createHorizontalGlue());
        panel.add(box);
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        return panel;
    }

    public void reload() {
        table.reload();
    }

    public void applyFilter(final Event event) {
        table.load(event);
    }

    public JComponent getComponent() {
        return box;
    }

    public int getTabIndex() {
        return 4;
    }

    public ResultModel getTable() {
        return table;
    }

    @Override
    public void load(final Event event) throws OutOfMemoryError, Exception {
        applyFilter(event);
    }

    /**
     * Task events are ignored by this view; the body is empty.
     */
    public void handleTask(final Task task) {
    }

    // Single-character constants get an extra XOR on their only character.
    private static char[] toXorChars(final String text) {
        final char[] chars = text.toCharArray();
        // Arrays of any other length pass through unchanged, so only one-character keys get this
        // extra XOR before decodeString.
        if (chars.length == 1) {
            chars[0] ^= ':';
        }
        return chars;
    }

    // XOR-decodes an encoded string constant.
    private static String decodeString(final char[] array) {
        // The key repeats every five positions, so indices 0, 5 and 10 are all XORed with the same
        // character.
        for (int i = 0, length = array.length; i < length; ++i) {
            array[i] ^= ((i % 5 == 0) ? '?' : ((i % 5 == 1) ? '{' : ((i % 5 == 2) ? ')' : ((i % 5 == 3) ? '\u001c' : ':'))));
        }
        return new String(array).intern();
    }
}
