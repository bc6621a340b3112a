package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;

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

        assertEquals(2, table.getRowCount());
        List<String> alice = row(table, 0);
        assertEquals(List.of("1", "Alice"), alice.subList(0, 2));
        // cost and actual cost in the project's currency format; the work of the assignments
        assertEquals(List.of("$1,200.00", "$480.00", "40 hrs", "Work"), alice.subList(5, 9));
        assertEquals(List.of("2", "Bob", "", "", "32 hrs"), List.of(row(table, 1).get(0), row(table, 1).get(1),
                row(table, 1).get(5), row(table, 1).get(6), row(table, 1).get(7)));

        // a column dragged elsewhere goes back with Reset; Refresh keeps the rows
        SwingUtilities.invokeAndWait(() -> table.moveColumn(1, 5));
        assertEquals("Alice", row(table, 0).get(5));
        SwingUtilities.invokeAndWait(() -> TaskSheetTest.find(sheet.getComponent(), JButton.class, "Reset").doClick());
        assertEquals(alice, row(table, 0));
        SwingUtilities.invokeAndWait(() -> TaskSheetTest.find(sheet.getComponent(), JButton.class, "Refresh").doClick());
        assertEquals(alice, row(table, 0));
        assertEquals(2, table.getRowCount());
    }
}
