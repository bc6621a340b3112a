/*
 * Checks the resource sheet: the texts its cells render, that Reset undoes a dragged column while
 * Refresh keeps the rows, and that one click on a resource name opens that resource's usage view
 * exactly once. Cell texts are taken through the table's own renderers on the event thread. They
 * are therefore the formatted strings a user sees, including the currency and hours formats.
 */
package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ResourceSheetTest {

    // the texts a row's cells show, in the order of the columns on show
    static List<String> row(ResultModel table, int row) throws Exception {
        // Each column in view order goes through prepareRenderer. The cast to JLabel expects every
        // cell renderer of this table to be label-based.
        List<String> texts = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (int column = 0; column < table.getColumnCount(); column++) {
                texts.add(((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText());
            }
        });
        return texts;
    }

    @AfterEach
    void showSheet() throws Exception {
        MainWindowTest.choose("Task Sheet");
    }

    @Test
    void resourcesShowWithTheirCostsAndResetRestoresTheColumns() throws Exception {
        ProjectOpenTest.open(ProjectOpenTest.SHED);
        MainWindowTest.choose("Resource Sheet");
        TablePanel sheet = (TablePanel) SPVFrame.viewManager.getCurrentView();
        ResultModel table = sheet.getTable();

        // The test project has two resources, and each takes one row.
        assertEquals(2, table.getRowCount());
        List<String> alice = row(table, 0);
        assertEquals(List.of("1", "Alice"), alice.subList(0, 2));
        // cost and actual cost in the project's currency format; the work of the assignments
        assertEquals(List.of("$1,200.00", "$480.00", "40 hrs", "Work"), alice.subList(5, 9));
        // The second resource's two cost cells render as empty strings, not as zero amounts.
        assertEquals(List.of("2", "Bob", "", "", "32 hrs"), List.of(row(table, 1).get(0), row(table, 1).get(1),
                row(table, 1).get(5), row(table, 1).get(6), row(table, 1).get(7)));

        // a column dragged elsewhere goes back with Reset; Refresh keeps the rows
        SwingUtilities.invokeAndWait(() -> table.moveColumn(1, 5));
        assertEquals("Alice", row(table, 0).get(5));
        SwingUtilities.invokeAndWait(() -> TaskSheetTest.find(sheet.getComponent(), JButton.class, "Reset").doClick());
        // After Reset the rendered row must equal the first one exactly, so every moved column is
        // back in its first place.
        assertEquals(alice, row(table, 0));
        SwingUtilities.invokeAndWait(() -> TaskSheetTest.find(sheet.getComponent(), JButton.class, "Refresh").doClick());
        assertEquals(alice, row(table, 0));
        assertEquals(2, table.getRowCount());
    }

    @Test
    void aClickOnANameShowsItsResourceUsageOnce() throws Exception {
        ProjectOpenTest.open(ProjectOpenTest.SHED);
        MainWindowTest.choose("Resource Sheet");
        ResultModel table = ((TablePanel) SPVFrame.viewManager.getCurrentView()).getTable();
        // A one-element array lets the anonymous listener count; each component added to the view
        // manager counts as one view shown.
        int[] shown = new int[1];
        ContainerListener counter = new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent e) {
                shown[0]++;
            }
        };
        // The listener is attached only around the click, so showing the sheet itself is not
        // counted.
        SPVFrame.viewManager.addContainerListener(counter);
        // press, release and click on Alice's name, as one click makes them
        Rectangle name = table.getCellRect(0, 1, true);
        SwingUtilities.invokeAndWait(() -> {
            // Press, release and click are all dispatched; if more than one of them opened a view,
            // the count would rise above 1.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                // Each event uses button 1 with a click count of 1, at 5 pixels inside the name
                // cell.
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), 0, name.x + 5, name.y + 5, 1, false, MouseEvent.BUTTON1));
            }
        });
        SPVFrame.viewManager.removeContainerListener(counter);
        assertEquals(1, shown[0]);
        // The view now shown lists the clicked resource in its first row.
        assertEquals("Alice", ((SplitTableView) SPVFrame.viewManager.getCurrentView()).getTableModel().getValueAt(0, 1));
    }
}
