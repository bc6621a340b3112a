package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TaskUsageTest {

    static ReportController showUsage() throws Exception {
        ProjectOpenTest.open(ProjectOpenTest.SHED);
        MainWindowTest.choose("Task Usage");
        return (ReportController) SPVFrame.viewManager.getCurrentView();
    }

    // the row of the table whose name column reads this, and its hours: one "date=hours" for each period with any
    static List<String> hours(ReportController view, String name) throws Exception {
        List<String> hours = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            int row = row(view, name);
            for (int c = 0; c < view.hours.getColumnCount(); c++) {
                Object m = view.hours.getValueAt(row, c);
                // Cells that are not a Measure, or carry no hours, are left out.
                if (m instanceof Measure && ((Measure) m).getHours() > 0) {
                    // The column's value is the period start in milliseconds, held as a string;
                    // "d/M" turns 4 March into "4/3".
                    long day = Long.parseLong((String) ((ValueItem) view.hours.columnAt(c)).value);
                    hours.add(new SimpleDateFormat("d/M").format(day) + "=" + ((Measure) m).toHours());
                }
            }
        });
        return hours;
    }

    static int row(ReportController view, String name) {
        for (int row = 0; row < view.table.getRowCount(); row++) {
            if (name.equals(view.table.model.getValueAt(row, 1))) {
                return row;
            }
        }
        // Fails the test when no row has the name.
        throw new AssertionError("no row " + name);
    }

    // a click in the middle of a row's name, as the user makes it
    static void clickName(ReportController view, int row) {
        Rectangle cell = view.table.getCellRect(row, 1, true);
        // Handed to the listeners directly, not through the event queue, in the middle of the name
        // cell.
        MouseEvent click = new MouseEvent(view.table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + cell.width / 2, cell.y + 5, 1, false, MouseEvent.BUTTON1);
        for (MouseListener listener : view.table.getMouseListeners()) {
            listener.mouseClicked(click);
        }
    }

    @AfterEach
    void showSheet() throws Exception {
        // Leaves the task sheet as the current view for the next test.
        MainWindowTest.choose("Task Usage");
        MainWindowTest.choose("Task Sheet");
    }

    @Test
    void aSummaryTaskHasTheHoursOfItsTasks() throws Exception {
        ReportController view = showUsage();
        // 16 hours a day: Bob's 8 below and another assignment's 8.
        assertEquals(List.of("4/3=16h", "5/3=16h", "6/3=16h"), hours(view, "Raise the walls"));
        assertEquals(List.of("4/3=8h", "5/3=8h", "6/3=8h"), hours(view, "Bob"));
        // the week from Sunday 1 March: 16 hours laying the base and 48 raising the walls, and the
        // project's own summary task adds the 8 hours of buying paint
        SwingUtilities.invokeAndWait(() -> { view.shift(false); view.shift(false); });
        assertEquals(List.of("1/3=48h"), hours(view, "Raise the walls"));
        assertEquals(List.of("1/3=64h"), hours(view, "Build the shed"));
        assertEquals(List.of("1/3=72h"), hours(view, "Garden Shed"));
    }

    @Test
    void rowsCloseAndClicksOpenTheTaskOrTheResource() throws Exception {
        ReportController view = showUsage();
        int rows = view.table.getRowCount();
        // the box before "Raise the walls" hides its two assignments
        SwingUtilities.invokeAndWait(() -> view.table.model.selectItem(3));
        assertEquals(rows - 2, view.table.getRowCount());
        assertEquals("Fit the roof", view.table.model.getValueAt(row(view, "Raise the walls") + 1, 1));

        SwingUtilities.invokeAndWait(() -> clickName(view, row(view, "Buy paint")));
        assertTrue(DetailsPaneTest.labels().contains("Buy paint"), DetailsPaneTest.labels().toString());
        // the details pane shows a task by its place among all the rows, the closed ones too
        int shedReady = ItemTableModel.getItems().indexOf(SPVFrame.getModel().getTaskById(6));
        SwingUtilities.invokeAndWait(() -> SPVFrame.post(5, new LevelEntry(view.table, shedReady)));
        assertTrue(DetailsPaneTest.labels().contains("Shed ready"), DetailsPaneTest.labels().toString());

        // Bob's assignment to buying paint opens the resource usage at Bob
        SwingUtilities.invokeAndWait(() -> clickName(view, row(view, "Buy paint") + 1));
        SplitTableView resources = (SplitTableView) SPVFrame.viewManager.getCurrentView();
        assertEquals("Bob", resources.getTableModel().getValueAt(0, 1));
        assertEquals(3, resources.getTableModel().getRowCount());
    }

    @Test
    void copyGivesTheDurationsAsTheTableShowsThem() throws Exception {
        ReportController view = showUsage();
        SwingUtilities.invokeAndWait(() -> {
            int row = row(view, "Raise the walls");
            view.table.changeSelection(row, 0, false, false);
            // Extends the selection to the last column, so the whole row is copied.
            view.table.changeSelection(row, view.table.getColumnCount() - 1, false, true);
            view.copySelection();
        });
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertTrue(copied.contains("Raise the walls\t") && copied.contains("\t3 days"), copied);
        // and the dates as the sheet shows them
        assertTrue(copied.contains("\t04/03/26\t06/03/26"), copied);
    }

    // Close leaves the usage views with no rows, painted without a fault; the next project fills them again
    @Test
    void closeEmptiesTheUsageViewsAndTheNextProjectFillsThem() throws Exception {
        showUsage();
        MainWindowTest.choose("Close");
        ReportController closed = (ReportController) SPVFrame.viewManager.getCurrentView();
        // Paints into an image off screen, so a fault in drawing the empty views throws in this
        // test.
        SwingUtilities.invokeAndWait(() -> SPVFrame.mainFrame.paint(new BufferedImage(1000, 700, BufferedImage.TYPE_INT_RGB).getGraphics()));
        assertEquals(0, closed.table.getRowCount());
        MainWindowTest.choose("Resource Usage");
        assertEquals(0, ((SplitTableView) SPVFrame.viewManager.getCurrentView()).getTableModel().getRowCount());

        MainWindowTest.choose("Task Usage");
        ProjectOpenTest.open(ProjectOpenTest.SHED);
        assertEquals(List.of("4/3=8h", "5/3=8h", "6/3=8h"), hours((ReportController) SPVFrame.viewManager.getCurrentView(), "Bob"));
    }

    // with no project open, Zoom In and Zoom Out on each usage view draw its columns again without a fault
    @Test
    void theUsageViewsZoomWithNoProjectOpen() throws Exception {
        ProjectOpenTest.open(ProjectOpenTest.SHED);
        MainWindowTest.choose("Close");
        for (String view : List.of("Task Usage", "Resource Usage", "Resource Graph")) {
            MainWindowTest.choose(view);
            for (String zoom : List.of("Zoom Out", "Zoom In")) {
                SwingUtilities.invokeAndWait(() -> TaskSheetTest.find(SPVFrame.mainFrame, AbstractButton.class, zoom).doClick());
            }
        }
    }

    // a project with no tasks, opened after one with tasks, shows no rows
    @Test
    void aProjectWithNoTasksShowsNoRows() throws Exception {
        showUsage();
        File empty = File.createTempFile("no-tasks", ".xml");
        // (?s) lets .* span lines; being greedy, it takes everything from the first opening tag to
        // the last closing one.
        Files.writeString(empty.toPath(), Files.readString(new File(ProjectOpenTest.SHED).toPath())
                .replaceAll("(?s)<Tasks>.*</Tasks>", "<Tasks/>").replaceAll("(?s)<Assignments>.*</Assignments>", "<Assignments/>"));
        ProjectOpenTest.open(empty.getPath());
        SwingUtilities.invokeAndWait(() -> SPVFrame.mainFrame.paint(new BufferedImage(1000, 700, BufferedImage.TYPE_INT_RGB).getGraphics()));
        assertEquals(0, ((ReportController) SPVFrame.viewManager.getCurrentView()).table.getRowCount());
    }
}
