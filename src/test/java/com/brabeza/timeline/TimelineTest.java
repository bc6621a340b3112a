/*
 * Drives the running application through the timeline view: it opens a copy of the test project,
 * clicks its header, toolbar and dialogs, and reads the results from the shared AppSettings and
 * SPVFrame state. Because that state is static, each test resets orientation and posts to SPVFrame
 * afterwards. The first test checks that the chosen tasks, the date range and the orientation are
 * written to a .spv file beside the copy and come back on reopen. Other tests cover the selection
 * dialog's invert and cancel, drawing with the details pane open, copying an image, and repainting
 * the header.
 */
package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.Task;

class TimelineTest {

    /**
     * JUnit gives every test a fresh empty directory, so the copy below never meets an existing
     * target, which Files.copy would refuse.
     */
    @TempDir
    Path dir;

    @AfterEach
    void showTheTaskSheet() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AppSettings.getInstance().setOrientation(Orientation.LANDSCAPE, false);
            SPVFrame.post(1, null);
        });
    }

    // opens a copy of the test project and shows View > Timeline
    static TimelineViewPanel openTimeline(Path dir) throws Exception {
        Path copy = dir.resolve("garden-shed.xml");
        // Working on a copy keeps the .spv file written on reload inside the temporary directory.
        Files.copy(Path.of(ProjectOpenTest.SHED), copy);
        ProjectOpenTest.open(copy.toString());
        MainWindowTest.choose("Timeline");
        return (TimelineViewPanel) SPVFrame.viewManager.getCurrentView();
    }

    static List<String> shown() {
        List<String> names = new ArrayList<>();
        for (Task task : AppSettings.getInstance().getSelectedTasks()) {
            names.add(task.getName());
        }
        return names;
    }

    static JDialog dialog() throws Exception {
        // Polls every open window up to 50 times, 100 ms apart, for about five seconds. It returns
        // the first showing JDialog, or null if none appears.
        for (int i = 0; i < 50; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    static void click(JDialog dialog, String button) throws Exception {
        SwingUtilities.invokeAndWait(() -> TaskSheetTest.find(dialog.getContentPane(), AbstractButton.class, button).doClick());
        // An empty task queued behind the click runs only after everything the click posted to the
        // event thread, so the dialog's handling has finished on return.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void chosenTasksRangeAndOrientationSurviveAReload() throws Exception {
        TimelineViewPanel timeline = openTimeline(dir);
        assertEquals(List.of("Shed ready"), shown());

        // the header's start date, clicked, asks for a new one
        BufferedImage image = new BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB);
        // The panel is painted once into an offscreen image before the tooltip scan over the
        // header area.
        SwingUtilities.invokeAndWait(() -> timeline.paint(image.getGraphics()));
        Point start = null;
        // Scans a band 80 pixels high and 800 wide in steps of 2 until the tooltip matches the
        // start-date tip.
        for (int y = 0; y < 80 && start == null; y += 2) {
            for (int x = 0; x < 800 && start == null; x += 2) {
                MouseEvent at = new MouseEvent(timeline, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false);
                if (Messages.localize("timeline.startTip").equals(timeline.getToolTipText(at))) {
                    start = new Point(x, y);
                }
            }
        }
        assertNotNull(start);
        Point clicked = start;
        // invokeLater returns at once, so this thread can find and drive the dialog the click
        // opens while the event thread is still handling it.
        SwingUtilities.invokeLater(() -> timeline.dispatchEvent(new MouseEvent(timeline, MouseEvent.MOUSE_CLICKED,
            0, 0, clicked.x, clicked.y, 1, false, MouseEvent.BUTTON1)));
        JDialog dateDialog = dialog();
        JTextField date = TaskSheetTest.find(dateDialog.getContentPane(), JTextField.class, null);
        // the project's start until another is chosen
        assertEquals("02/03/26", date.getText());
        SwingUtilities.invokeAndWait(() -> date.setText("27/02/26"));
        click(dateDialog, "OK");
        // asked again and closed by its window, it keeps the date chosen
        SwingUtilities.invokeLater(() -> timeline.dispatchEvent(new MouseEvent(timeline, MouseEvent.MOUSE_CLICKED,
            0, 0, clicked.x, clicked.y, 1, false, MouseEvent.BUTTON1)));
        JDialog again = dialog();
        SwingUtilities.invokeAndWait(() -> {
            date.setText("20/02/26");
            // The second dialog is closed by its window, not OK, so the start date stays the one
            // confirmed before, as the assertion after reload checks.
            TaskSheetTest.close(again);
        });

        // the selection dialog adds a task
        SwingUtilities.invokeLater(() -> TaskSheetTest.find(timeline.getToolBars()[0], AbstractButton.class, "Tasks...").doClick());
        JDialog tasks = dialog();
        // Checks row 3 of the selection table; after reload it shows up as a second chosen task
        // next to the one already shown.
        SwingUtilities.invokeAndWait(() -> ((HoldingSelectionDialog) tasks).tableModel.setValueAt(Boolean.TRUE, 3, 0));
        click(tasks, "OK");
        SwingUtilities.invokeAndWait(() -> TaskSheetTest.find(timeline.getToolBars()[0], AbstractButton.class, "Portrait").doClick());
        // Portrait must leave the width setting below the height setting.
        assertTrue(AppContext.getWidthSetting().getIntValue() < AppContext.getHeightSetting().getIntValue());

        // Reopening the same file replaces the view, so the chosen tasks, orientation and dates
        // read below can come only from the .spv file.
        ProjectOpenTest.open(dir.resolve("garden-shed.xml").toString());
        assertTrue(SPVFrame.viewManager.getCurrentView() != timeline);
        assertTrue(Files.exists(dir.resolve("garden-shed.xml.spv")));
        assertEquals(List.of("Raise the walls", "Shed ready"), shown());
        assertEquals(Orientation.PORTRAIT, AppSettings.getInstance().getOrientation());
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy HH:mm");
        assertEquals("27/02/26 00:00", format.format(AppSettings.getTimelineData(false).getStartDate()));
        assertEquals("11/03/26 17:00", format.format(AppSettings.getTimelineData(false).getFinishDate()));
    }

    @Test
    void invertFlipsTheChecksAndCancelPutsThemBack() throws Exception {
        openTimeline(dir);
        // populate runs on the event thread through invokeLater, since the dialog it shows would
        // otherwise keep this thread from finding it.
        SwingUtilities.invokeLater(() -> new HoldingSelectionDialog().populate(AppSettings.getInstance().getSelectedTasks()));
        JDialog tasks = dialog();
        SwingUtilities.invokeAndWait(() -> {
            JLabel invert = findLabel(tasks, "Invert");
            // Invert is a JLabel, not a button, so a click event is dispatched to it directly.
            invert.dispatchEvent(new MouseEvent(invert, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
        });
        // The inverted checks already reach the shared selected tasks: every task except the one
        // shown before.
        assertEquals(List.of("Garden Shed", "Build the shed", "Lay the base", "Raise the walls", "Fit the roof", "Buy paint"), shown());
        click(tasks, "Cancel");
        assertEquals(List.of("Shed ready"), shown());
    }

    /**
     * Searches depth first and returns the first JLabel whose text equals text exactly, or null.
     */
    static JLabel findLabel(java.awt.Container in, String text) {
        for (java.awt.Component c : in.getComponents()) {
            if (c instanceof JLabel && text.equals(((JLabel) c).getText())) {
                return (JLabel) c;
            }
            if (c instanceof java.awt.Container) {
                JLabel found = findLabel((java.awt.Container) c, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // with the details pane open the chart has less height: every chosen task is still drawn
    @Test
    void everyChosenTaskIsDrawnWithTheDetailsPaneOpen() throws Exception {
        TimelineViewPanel timeline = openTimeline(dir);
        MainWindowTest.choose("Task Sheet");
        Config sheet = (Config) SPVFrame.viewManager.getCurrentView();
        // Clicking a sheet cell opens the details pane, which the later assertion on
        // isEditPanelShown confirms.
        DetailsPaneTest.click(sheet.table, sheet.table.getCellRect(2, sheet.table.convertColumnIndexToView(0), false));
        MainWindowTest.choose("Timeline");
        // the turn lays the timeline out again, in the height left
        for (String turn : List.of("Portrait", "Landscape")) {
            SwingUtilities.invokeAndWait(() -> TaskSheetTest.find(timeline.getToolBars()[0], AbstractButton.class, turn).doClick());
        }
        // The chart is the private grid field, read by reflection to count what it drew.
        java.lang.reflect.Field grid = TimelineViewPanel.class.getDeclaredField("grid");
        grid.setAccessible(true);
        TimelineChart chart = (TimelineChart) grid.get(timeline);
        // the marks are read on the event thread, before the screen's own repaint draws them again
        int[] drawn = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            // Every task is chosen, then painted and counted in one event-thread task, so no other
            // repaint can change drawn in between.
            AppSettings.getInstance().setSelectedTasks(new java.util.Vector<>(SPVFrame.getModel().getTasks()), false);
            timeline.paint(new BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB).getGraphics());
            drawn[0] = chart.drawn.size();
        });
        assertTrue(SPVFrame.isEditPanelShown());
        assertEquals(shown().size(), drawn[0]);
    }

    @Test
    void copyPutsAPictureOfTheTimelineOnTheClipboard() throws Exception {
        TimelineViewPanel timeline = openTimeline(dir);
        // A private Clipboard keeps the system clipboard out of the test; the image must match the
        // panel's size exactly.
        Clipboard clipboard = new Clipboard("test");
        SwingUtilities.invokeAndWait(() -> new ClipboardExporter().exportToClipboard(timeline, clipboard, TransferHandler.COPY));
        BufferedImage picture = (BufferedImage) clipboard.getData(DataFlavor.imageFlavor);
        assertEquals(timeline.getWidth(), picture.getWidth());
        assertEquals(timeline.getHeight(), picture.getHeight());
    }

    // the header paints before it has dates, and a new title shows at the next paint
    @Test
    void headerPaintsWithoutDatesAndShowsANewTitle() throws Exception {
        MainWindowTest.start();
        BufferedImage changed = new BufferedImage(600, 80, BufferedImage.TYPE_INT_RGB);
        BufferedImage fresh = new BufferedImage(600, 80, BufferedImage.TYPE_INT_RGB);
        BufferedImage first = new BufferedImage(600, 80, BufferedImage.TYPE_INT_RGB);
        Date start = new SimpleDateFormat("dd/MM/yy").parse("02/03/26");
        for (BufferedImage image : new BufferedImage[] { changed, fresh }) {
            // Both compared images get the same fill first, so any pixel difference comes from the
            // panels alone.
            image.getGraphics().fillRect(0, 0, 600, 80);
        }
        SwingUtilities.invokeAndWait(() -> {
            // A panel with no width, dates or label must paint without throwing.
            new DateRangePanel().paintComponent(first.getGraphics());

            DateRangePanel header = new DateRangePanel();
            header.setWidth(600);
            header.setDates(start, start);
            header.setLabelText("Shed");
            // The header first paints the short title, then repaints with the long one into a
            // separate image.
            header.paintComponent(first.getGraphics());
            header.setLabelText("Garden Shed");
            header.paintComponent(changed.getGraphics());
            DateRangePanel other = new DateRangePanel();
            other.setWidth(600);
            other.setDates(start, start);
            other.setLabelText("Garden Shed");
            other.paintComponent(fresh.getGraphics());
        });
        // Pixel-for-pixel equality with a panel that only ever had the long title shows the new
        // title replaced the old one completely.
        assertArrayEquals(fresh.getRGB(0, 0, 600, 80, null, 0, 600), changed.getRGB(0, 0, 600, 80, null, 0, 600));
    }
}
