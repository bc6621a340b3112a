package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ActionsTest {

    // the next tests begin on the task sheet
    @AfterEach
    void showTaskSheet() throws Exception {
        SwingUtilities.invokeAndWait(() -> SPVFrame.post(1, null));
    }

    // clicks the View menu's item with this text
    static void view(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Component item : SPVFrame.mainFrame.getJMenuBar().getMenu(1).getMenuComponents()) {
                if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
    }

    @Test
    void reloadReadsTheViewOnShowAgainFromTheProject() throws Exception {
        ProjectOpenTest.open(ProjectOpenTest.SHED);
        view("Task Usage");
        ReportController before = (ReportController) SPVFrame.viewManager.getCurrentView();
        int rows = before.table.getRowCount();
        SwingUtilities.invokeAndWait(() -> TaskSheetTest.find(SPVFrame.mainFrame.actionPanel, AbstractButton.class, "Reload").doClick());
        SwingUtilities.invokeAndWait(() -> { });
        ReportController after = (ReportController) SPVFrame.viewManager.getCurrentView();
        assertNotSame(before, after);
        assertEquals(rows, after.table.getRowCount());
        assertTrue(rows > 0);
    }

    @Test
    void toolbarItemHidesAndShowsTheMainToolbar() throws Exception {
        MainWindowTest.start();
        view("Toolbar");
        assertFalse(SPVFrame.mainFrame.actionPanel.isVisible());
        view("Toolbar");
        assertTrue(SPVFrame.mainFrame.actionPanel.isVisible());
    }
}
