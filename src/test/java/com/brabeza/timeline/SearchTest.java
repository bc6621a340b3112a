/*
 * Drives the toolbar search. Text and a field choice go into the main window's boxes, the Search
 * button is clicked, and then either the names in the results view or the messages of any dialogs
 * are read back. An empty event-thread task after the click lets queued work finish before
 * anything is read. The tests cover name and date searches, opening a found task's details, the
 * messages for empty text, no match and no project, and a failing search that must still put the
 * cursor back.
 */
package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SearchTest {

    // types the text, picks the field and clicks the toolbar's Search
    static void search(String text, int field) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SPVFrame.mainFrame.searchField.setText(text);
            // The index picks the attribute searched; the tests use 1 for task names and 2 for
            // start dates.
            SPVFrame.mainFrame.searchAttributeBox.setSelectedIndex(field);
            TaskSheetTest.find(SPVFrame.mainFrame.actionPanel, AbstractButton.class, "Search").doClick();
        });
        SwingUtilities.invokeAndWait(() -> { });
    }

    // the names of the tasks that the search results view shows
    static List<String> found() throws Exception {
        List<String> names = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // The first DetailView under the content pane is the results view, and the assertion
            // fails the test if that view is not on show.
            DetailView view = ProgressEntryTest.all(SPVFrame.mainFrame.getContentPane(), DetailView.class).get(0);
            assertTrue(view.isShowing());
            for (int row = 0; row < view.getRowCount(); row++) {
                // Column 1 of the results holds the task name.
                names.add((String) view.getValueAt(row, 1));
            }
        });
        return names;
    }

    @AfterEach
    void closeDialogs() throws Exception {
        ProgressEntryTest.closeMessages();
    }

    @Test
    void aWordOfTaskNamesAndADateFindTheirTasks() throws Exception {
        ProjectOpenTest.open(ProjectOpenTest.SHED);
        // The date format is reset, so the typed date reads in the default dd/MM/yy form.
        AppContext.getDateFormat().reset();

        search("shed", 1);
        // The lowercase word also finds names where it is capitalised, so the match ignores case.
        assertEquals(List.of("Garden Shed", "Build the shed", "Shed ready"), found());

        // the tasks starting on 2 March 2026, as the date format (dd/MM/yy) reads it
        search("02/03/26", 2);
        assertEquals(List.of("Garden Shed", "Build the shed", "Lay the base", "Buy paint"), found());

        // a click on a task found opens its details
        DetailView view = ProgressEntryTest.all(SPVFrame.mainFrame.getContentPane(), DetailView.class).get(0);
        // Row 2 is the third task found, "Lay the base" in the list above.
        DetailsPaneTest.click(view, view.getCellRect(2, 1, false));
        assertTrue(SPVFrame.mainFrame.detailsArea.isShowing());
        assertTrue(DetailsPaneTest.labels().contains("Lay the base"), DetailsPaneTest.labels().toString());
    }

    @Test
    void anEmptyFieldNoMatchOrNoProjectIsSaid() throws Exception {
        ProjectOpenTest.open(ProjectOpenTest.SHED);
        search("", 1);
        assertEquals(List.of("Please type a text to search for."), ProgressEntryTest.closeMessages());
        search("chimney", 1);
        assertEquals(List.of("No task matches the search."), ProgressEntryTest.closeMessages());

        // File > Close
        SwingUtilities.invokeAndWait(() -> new ClearAction(SPVFrame.mainFrame, "", null).actionPerformed(null));
        SwingUtilities.invokeAndWait(() -> { });
        search("shed", 1);
        assertEquals(List.of("Please open a project first."), ProgressEntryTest.closeMessages());
    }

    // a search that fails leaves no wait cursor behind
    @Test
    void aFailedSearchEndsTheBusyCursor() throws Exception {
        ProjectOpenTest.open(ProjectOpenTest.SHED);
        SwingUtilities.invokeAndWait(() -> {
            SPVFrame.mainFrame.searchField.setText("shed");
            // Index -1 leaves no attribute chosen and the action throws; the assertion after it
            // requires that the cursor is not left as the wait cursor.
            SPVFrame.mainFrame.searchAttributeBox.setSelectedIndex(-1);
            assertThrows(RuntimeException.class,
                () -> new SearchAction(SPVFrame.mainFrame, "", null).actionPerformed(null));
            assertNotEquals(Cursor.WAIT_CURSOR, SPVFrame.mainFrame.getCursor().getType());
        });
    }
}
