/*
 * Drives the details pane below the task sheet as a user would: a mouse click on a sheet row picks
 * the task, menu items choose which tables the pane shows, and the pane's Next button moves to the
 * following task. The helpers search SPVFrame.mainFrame.detailsArea for tables by model class and
 * for labels, reading them on the event thread. Rows come back as "ID Name" strings, which are
 * compared with the shed project's tasks, resources and links.
 */
package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DetailsPaneTest {

    /**
     * sends a left click 3 pixels inside the rectangle's top-left corner straight to the
     * component; the second, empty invokeAndWait waits for anything the click's handlers queued,
     * so the checks see the new task.
     */
    static void click(JComponent on, Rectangle at) throws Exception {
        SwingUtilities.invokeAndWait(() -> on.dispatchEvent(new MouseEvent(on, MouseEvent.MOUSE_CLICKED,
            System.currentTimeMillis() + 1000, 0, at.x + 3, at.y + 3, 1, false, MouseEvent.BUTTON1)));
        SwingUtilities.invokeAndWait(() -> { });
    }

    // the details table that shows this model, if the pane shows it
    static JTable table(Class<?> modelType) {
        for (JTable table : ProgressEntryTest.all(SPVFrame.mainFrame.detailsArea, JTable.class)) {
            // the model class must match exactly, and hidden tables are skipped, since the chosen
            // layout decides which tables are on show.
            if (table.getModel().getClass() == modelType && table.isShowing()) {
                return table;
            }
        }
        return null;
    }

    // the rows of that table, as "ID Name"
    static List<String> rows(Class<?> modelType) throws Exception {
        List<String> rows = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            JTable table = table(modelType);
            // if no such table shows, the list stays empty instead of failing.
            for (int row = 0; table != null && row < table.getRowCount(); row++) {
                rows.add(table.getValueAt(row, 0) + " " + table.getValueAt(row, 1));
            }
        });
        return rows;
    }

    static List<String> labels() {
        List<String> texts = new ArrayList<>();
        for (JLabel label : ProgressEntryTest.all(SPVFrame.mainFrame.detailsArea, JLabel.class)) {
            texts.add(label.getText());
        }
        return texts;
    }

    @Test
    void clickedTaskShowsItsDetailsAndTheTablesWalkTheTasks() throws Exception {
        Config sheet = TaskSheetTest.openSheet();
        MainWindowTest.choose("Resources and Predecessors");
        // row 2 of the sheet is "Raise the walls"; the click goes to model column 0 wherever that
        // column is shown.
        click(sheet.table, sheet.table.getCellRect(2, sheet.table.convertColumnIndexToView(0), false));
        assertTrue(SPVFrame.mainFrame.detailsArea.isShowing());
        assertTrue(labels().contains("Raise the walls"), labels().toString());
        assertEquals(List.of("1 Alice", "2 Bob"), rows(EventTableModel.class));
        assertEquals(List.of("2 Lay the base"), rows(PredecessorTableModel.class));

        // Next moves to "Fit the roof", whose only predecessor is task 3.
        SwingUtilities.invokeAndWait(() -> TaskSheetTest.find(SPVFrame.mainFrame.detailsArea, AbstractButton.class, "Next").doClick());
        assertTrue(labels().contains("Fit the roof"), labels().toString());
        assertEquals(List.of("3 Raise the walls"), rows(PredecessorTableModel.class));

        // the other layout keeps the current task and swaps in the successors table; clicking a
        // predecessor row then moves the pane to that task, whose successor is task 4.
        MainWindowTest.choose("Predecessors and Successors");
        assertEquals(List.of("6 Shed ready"), rows(SuccessorTableModel.class));
        JTable predecessors = table(PredecessorTableModel.class);
        click(predecessors, predecessors.getCellRect(0, 1, false));
        assertTrue(labels().contains("Raise the walls"), labels().toString());
        assertEquals(List.of("4 Fit the roof"), rows(SuccessorTableModel.class));
    }

    // the critical predecessors are those on the critical path; a click below the rows selects nothing
    @Test
    void criticalPredecessorsLeaveOutTheOthers() throws Exception {
        Config sheet = TaskSheetTest.openSheet();
        MainWindowTest.choose("Resources and Critical Predecessors");
        click(sheet.table, sheet.table.getCellRect(5, sheet.table.convertColumnIndexToView(0), false));
        assertTrue(labels().contains("Shed ready"), labels().toString());
        assertEquals(List.of("4 Fit the roof"), rows(CriticalTableModel.class));

        JTable critical = table(CriticalTableModel.class);
        // three row heights down lies below the table's single row, so the click hits no row and
        // the shown task stays.
        click(critical, new Rectangle(3, critical.getRowHeight() * 3, 1, 1));
        assertTrue(labels().contains("Shed ready"), labels().toString());

        // the last task, filtered out of the sheet, stays shown on Next
        SwingUtilities.invokeAndWait(() -> sheet.view.getResourceBox().setSelectedItem("Bob"));
        SwingUtilities.invokeAndWait(() -> TaskSheetTest.find(SPVFrame.mainFrame.detailsArea, AbstractButton.class, "Next").doClick());
        assertTrue(labels().contains("Shed ready"), labels().toString());
    }
}
