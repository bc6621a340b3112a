/*
 * Loads the garden shed project into an Event, fills a TaskTableModel from it, and checks both the
 * text of its cells and its check filter. Cells are read by task index and column index. Task ids
 * become indices through taskIndex. Checking tasks hides the rows of unchecked ones, and getTaskId
 * keeps reading through the visible rows.
 */
package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;

import org.junit.jupiter.api.Test;

import com.brabeza.Event;

class TaskTableModelTest {

    @Test
    void cellsShowTextAndFilteredRowsKeepTheirTasks() throws Exception {
        Event project = new Event();
        project.read(new File("src/test/resources/garden-shed.xml").getPath());
        TaskTableModel model = new TaskTableModel();
        model.loadTasks(project);

        // The model index of task id 5; an id the project lacks gives -1, as the last assertion
        // below checks.
        int paint = model.taskIndex(5);
        assertEquals("Yes", model.getCellValue(model.taskIndex(6), 11));
        assertEquals("No", model.getCellValue(paint, 11));
        assertEquals("As Soon As Possible", model.getCellValue(paint, 25));
        assertEquals("Base plan", model.getCellValue(model.taskIndex(2), 185));
        assertEquals("Fixed Units", model.getCellValue(paint, 180));
        assertEquals(-1, model.taskIndex(99));

        // only "Buy paint" passes: its view row still names it
        for (int row = 0; row < model.getTaskCount(); row++) {
            // Only the task whose model row equals paint is checked, so every other row is
            // filtered out.
            model.setChecked(model.getTask(row).getId(), row == paint);
        }
        assertEquals(1, model.getRowCount());
        // View row 0 is now the one checked task, so getTaskId must map through the filter rather
        // than read model row 0.
        assertEquals(5, model.getTaskId(0));
    }

    // a loaded summary task is expanded: a filter that passes every task shows every row
    @Test
    void loadedSheetShowsEveryRowAndStepsBackToTheFirstTask() throws Exception {
        Event project = new Event();
        project.read(new File("src/test/resources/garden-shed.xml").getPath());
        TaskTableModel model = new TaskTableModel();
        model.loadTasks(project);

        assertFalse(model.isRowHidden(model.taskIndex(1)));
        model.setChecked(1, true);
        assertEquals(model.getTaskCount(), model.getRowCount());
        // with no task chosen, the previous task is the first
        assertEquals("Build the shed", model.previous().getName());
    }
}
