/*
 * Drives the main window through its toolbar and menu on the Swing event thread and checks what
 * the current view and the main toolbar become. Reload must replace the Task Usage controller with
 * a new one of the same row count, and the Toolbar item must hide and then show the toolbar.
 */
package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ActionsTest {

    // the next tests begin on the task sheet
    @AfterEach
    void showTaskSheet() throws Exception {
        // invokeAndWait lets the next test start only after the switch has run.
        SwingUtilities.invokeAndWait(() -> SPVFrame.post(1, null));
    }

    @Test
    void reloadReadsTheViewOnShowAgainFromTheProject() throws Exception {
        ProjectOpenTest.open(ProjectOpenTest.SHED);
        MainWindowTest.choose("Task Usage");
        ReportController before = (ReportController) SPVFrame.viewManager.getCurrentView();
        int rows = before.table.getRowCount();
        SwingUtilities.invokeAndWait(() -> TaskSheetTest.find(SPVFrame.mainFrame.actionPanel, AbstractButton.class, "Reload").doClick());
        // an empty task waits for events the click queued, so the new view is in place before it
        // is read.
        SwingUtilities.invokeAndWait(() -> { });
        ReportController after = (ReportController) SPVFrame.viewManager.getCurrentView();
        assertNotSame(before, after);
        assertEquals(rows, after.table.getRowCount());
        // keeps the equality from passing on two empty tables.
        assertTrue(rows > 0);
    }

    @Test
    void toolbarItemHidesAndShowsTheMainToolbar() throws Exception {
        MainWindowTest.start();
        MainWindowTest.choose("Toolbar");
        // the same item toggles, so a second choice shows it again.
        assertFalse(SPVFrame.mainFrame.actionPanel.isVisible());
        MainWindowTest.choose("Toolbar");
        assertTrue(SPVFrame.mainFrame.actionPanel.isVisible());
    }
}
