/*
 * Drives the task sheet of the main window with synthetic mouse events and button clicks:
 * collapsing summaries, header popup filters, removing columns, the toolbar's filter boxes and the
 * date dialogs. The helpers read names and rendered cell texts on the event thread, find
 * components by type and button text, and open a column's popup by right-clicking its header. An
 * action that opens a dialog may not return until the dialog closes. So pickWhenShown and
 * whenShown start a background thread before the action; it polls the open windows and answers the
 * dialog on the event thread. After each test the saved column order and widths are emptied and
 * any dialog still shown is hidden, so the next sheet starts from the defaults.
 */
package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TaskSheetTest {

    // opens the test project and returns the task sheet the main window shows
    static Config openSheet() throws Exception {
        ProjectOpenTest.open(ProjectOpenTest.SHED);
        // The cast expects the sheet to be the view that opening a project shows.
        return (Config) SPVFrame.viewManager.getCurrentView();
    }

    /**
     * Reads model column 1, the name, of every shown row. Converting to the view index keeps the
     * lookup right after columns are moved or removed.
     */
    static List<String> names(Config sheet) throws Exception {
        List<String> names = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < sheet.table.getRowCount(); row++) {
                names.add((String) sheet.table.getValueAt(row, sheet.table.convertColumnIndexToView(1)));
            }
        });
        return names;
    }

    // the text a cell shows
    static String cell(Config sheet, int row, int fieldId) throws Exception {
        // A one-element array carries the text out of the event-thread lambda.
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            int column = sheet.table.convertColumnIndexToView(fieldId);
            // The text comes from the prepared renderer, so it is the formatted string on screen
            // rather than the model value; the cast expects a label-based renderer.
            text[0] = ((JLabel) sheet.table.prepareRenderer(sheet.table.getCellRenderer(row, column), row, column)).getText();
        });
        return text[0];
    }

    /**
     * Returns the first component of the type found depth first. With a text, only a button whose
     * text equals it matches; with null, any component of the type does. When nothing matches, the
     * result is null.
     */
    static <T extends Component> T find(Container in, Class<T> type, String text) {
        for (Component c : in.getComponents()) {
            if (type.isInstance(c) && (text == null || c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // right-clicks the header of a column and clicks an item of its popup whose text starts so
    static void choose(Config sheet, int fieldId, String item) throws Exception {
        // The header rectangle is taken by view index, so the press lands on the field's current
        // column wherever it has been moved.
        Rectangle header = sheet.table.getTableHeader().getHeaderRect(sheet.table.convertColumnIndexToView(fieldId));
        // A button-3 press with the popup-trigger flag set is dispatched 5 pixels inside the
        // header, so the header's popup opens.
        SwingUtilities.invokeAndWait(() -> sheet.table.getTableHeader().dispatchEvent(new MouseEvent(sheet.table.getTableHeader(),
            MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, header.x + 5, 5, 1, true, MouseEvent.BUTTON3)));
        JMenuItem[] found = new JMenuItem[1];
        // Every window is scanned, since the popup may sit in a window of its own. When several
        // showing items start with the text, the last one found is kept.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                for (JMenuItem menuItem : items(window)) {
                    if (menuItem.isShowing() && menuItem.getText().startsWith(item)) {
                        found[0] = menuItem;
                    }
                }
            }
        });
        // The click runs in a later event-thread task, after the popup has shown. If no item
        // matched, found[0] is null and the click fails the test there.
        SwingUtilities.invokeAndWait(() -> found[0].doClick());
        // An empty task lets work queued by the click finish before the caller reads the sheet.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Unlike all, this does not look inside a menu item once it has been found.
     */
    static List<JMenuItem> items(Container in) {
        List<JMenuItem> items = new ArrayList<>();
        for (Component c : in.getComponents()) {
            if (c instanceof JMenuItem) {
                items.add((JMenuItem) c);
            } else if (c instanceof Container) {
                items.addAll(items((Container) c));
            }
        }
        return items;
    }

    // answers the value picker, once it shows, with the value and OK
    static void pickWhenShown(String value) {
        pickWhenShown(value, null);
    }

    // or with "Other..." and the text typed
    static void pickWhenShown(String value, String typed) {
        new Thread(() -> {
            try {
                // Polls every 50 ms, up to 100 times, so about 5 seconds; if no picker shows in
                // that time, the thread ends without answering.
                for (int i = 0; i < 100; i++) {
                    Thread.sleep(50);
                    for (Window window : Window.getWindows()) {
                        if (window instanceof ValuePickerDialog && window.isShowing()) {
                            SwingUtilities.invokeAndWait(() -> {
                                // The first combo box gets the value; with typed text, the first
                                // text field is filled too before OK is clicked.
                                find((Container) window, JComboBox.class, null).setSelectedItem(value);
                                if (typed != null) {
                                    find((Container) window, JTextField.class, null).setText(typed);
                                }
                                find((Container) window, AbstractButton.class, "OK").doClick();
                            });
                            // Returns after the first showing picker is answered, so each call
                            // answers one dialog.
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // This exception ends only the background thread and never reaches the test
                // thread; a missing answer shows up instead as a failed assertion.
                throw new RuntimeException(e);
            }
        }).start();
    }

    // answers a dialog of the type, once it shows, on the event thread
    static void whenShown(Class<? extends Window> type, Consumer<Window> answer) {
        new Thread(() -> {
            try {
                // The same polling as pickWhenShown: every 50 ms for up to about 5 seconds,
                // answering the first showing window of the type and then stopping.
                for (int i = 0; i < 100; i++) {
                    Thread.sleep(50);
                    for (Window window : Window.getWindows()) {
                        if (type.isInstance(window) && window.isShowing()) {
                            SwingUtilities.invokeAndWait(() -> answer.accept(window));
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
    }

    // as the close button of the window's title bar does
    static void close(Window window) {
        // Sending WINDOW_CLOSING runs the window's close handling without pressing any of its
        // buttons.
        window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * Collects text fields depth first in layout order, without looking inside a text field once
     * found; the dialog answers rely on index 0 and 1 following that order.
     */
    static List<JTextField> fields(Container in) {
        List<JTextField> fields = new ArrayList<>();
        for (Component c : in.getComponents()) {
            if (c instanceof JTextField) {
                fields.add((JTextField) c);
            } else if (c instanceof Container) {
                fields.addAll(fields((Container) c));
            }
        }
        return fields;
    }

    // clicks the collapse icon of a summary task
    static void clickIcon(Config sheet, int row) throws Exception {
        // The click lands 12 pixels into the name cell and 5 down, where the test expects the
        // collapse icon of the summary in that row.
        Rectangle name = sheet.table.getCellRect(row, sheet.table.convertColumnIndexToView(1), false);
        SwingUtilities.invokeAndWait(() -> sheet.table.dispatchEvent(new MouseEvent(sheet.table, MouseEvent.MOUSE_CLICKED,
            System.currentTimeMillis(), 0, name.x + 10 + 2, name.y + 5, 1, false, MouseEvent.BUTTON1)));
    }

    @AfterEach
    void restoreColumns() throws Exception {
        // Empty lists clear the saved column order and widths, so the next sheet is built with the
        // default columns.
        AppContext.getColumnOrder().setList(new ArrayList<>());
        AppContext.getColumnWidths().setList(new ArrayList<>());
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                // Every JDialog is hidden, including any picker or date dialog that a failed test
                // left open.
                if (window instanceof JDialog) {
                    window.setVisible(false);
                }
            }
        });
    }

    @Test
    void taskSheetCollapsesAndFiltersByValue() throws Exception {
        Config sheet = openSheet();
        assertEquals(List.of("Build the shed", "Lay the base", "Raise the walls", "Fit the roof", "Buy paint", "Shed ready"), names(sheet));
        // Field 4 renders as a count of days. Field 2 is compared against the same default date
        // format the sheet uses, so the check holds for any pattern, and field 9 of the last task
        // shows two numbers joined by a comma.
        assertEquals("2 days", cell(sheet, 1, 4));
        assertEquals(DateFormats.formatDefault((Date) SPVFrame.getModel().getTaskById(2).getAttribute(2)), cell(sheet, 1, 2));
        assertEquals("4,5", cell(sheet, 5, 9));

        // Collapsing the summary in row 0 hides its three children, leaving the summary and the
        // two top-level tasks.
        clickIcon(sheet, 0);
        assertEquals(List.of("Build the shed", "Buy paint", "Shed ready"), names(sheet));

        // The answer thread is started before the popup choice, because the picker it answers
        // opens during that choice.
        pickWhenShown("Buy paint");
        choose(sheet, 1, "Filter by Value");
        assertEquals(List.of("Buy paint"), names(sheet));

        choose(sheet, 1, "Show All Tasks");
        assertEquals(List.of("Build the shed", "Buy paint", "Shed ready"), names(sheet));
        // the picker closed by its window filters nothing
        whenShown(ValuePickerDialog.class, TaskSheetTest::close);
        choose(sheet, 1, "Filter by Value");
        assertEquals(List.of("Build the shed", "Buy paint", "Shed ready"), names(sheet));
        // A second click on the icon expands the summary again, giving all six tasks.
        clickIcon(sheet, 0);
        assertEquals(6, names(sheet).size());
    }

    @Test
    void rightClickPastTheLastColumnKeepsTheSelection() throws Exception {
        Config sheet = openSheet();
        // Row 2 is selected first. A right press 20 pixels past the total column width, at row 1's
        // height, must not move the selection.
        SwingUtilities.invokeAndWait(() -> sheet.table.changeSelection(2, 1, false, false));
        Rectangle row = sheet.table.getCellRect(1, 0, true);
        int x = sheet.table.getColumnModel().getTotalColumnWidth() + 20;
        SwingUtilities.invokeAndWait(() -> sheet.table.dispatchEvent(new MouseEvent(sheet.table, MouseEvent.MOUSE_PRESSED,
            System.currentTimeMillis(), 0, x, row.y + 5, 1, true, MouseEvent.BUTTON3)));
        assertEquals(2, sheet.table.getSelectedRow());
    }

    @Test
    void removedColumnIsLeftOutOfTheNextSheet() throws Exception {
        Config sheet = openSheet();
        // -1 from convertColumnIndexToView means that no view column holds field 6, and the saved
        // order no longer lists it.
        choose(sheet, 6, "Remove Column");
        assertEquals(-1, sheet.table.convertColumnIndexToView(6));
        assertFalse(AppContext.getColumnOrder().getList().contains(6));

        Config[] next = new Config[1];
        // A sheet built afterwards reads the saved order, so field 6 stays out while the name
        // column is still shown.
        SwingUtilities.invokeAndWait(() -> next[0] = new Config());
        assertEquals(-1, next[0].table.convertColumnIndexToView(6));
        assertTrue(next[0].table.convertColumnIndexToView(1) >= 0);
    }

    // the toolbar's boxes narrow the rows, and their "all" choice widens them again
    @Test
    void toolbarBoxesFilterTheRows() throws Exception {
        Config sheet = openSheet();
        // The critical type keeps five of the six tasks; only the paint task drops out.
        SwingUtilities.invokeAndWait(() -> sheet.view.getTypeBox().setSelectedItem(DateFilterToolBar.typeCritical));
        assertEquals(List.of("Build the shed", "Lay the base", "Raise the walls", "Fit the roof", "Shed ready"), names(sheet));

        // The resource box narrows the rows further, on top of the type filter; the summary above
        // the matching task stays.
        SwingUtilities.invokeAndWait(() -> sheet.view.getResourceBox().setSelectedItem("Bob"));
        assertEquals(List.of("Build the shed", "Raise the walls"), names(sheet));

        SwingUtilities.invokeAndWait(() -> {
            sheet.view.getTypeBox().setSelectedItem(DateFilterToolBar.typeAll);
            sheet.view.getResourceBox().setSelectedItem(DateFilterToolBar.resourceAll);
            // Once type and resource are back to all, level 1 keeps only the top-level tasks.
            sheet.view.getLevelBox().setSelectedItem("1");
        });
        assertEquals(List.of("Build the shed", "Buy paint", "Shed ready"), names(sheet));

        SwingUtilities.invokeAndWait(() -> {
            sheet.view.getLevelBox().setSelectedItem(DateFilterToolBar.levelAll);
            // With the level back to all, the completed status keeps the finished task and the
            // summary above it.
            sheet.view.getStatusBox().setSelectedItem(DateFilterToolBar.statusCompleted);
        });
        assertEquals(List.of("Build the shed", "Lay the base"), names(sheet));
    }

    // a date is picked as the sheet shows it; text typed in a text column is looked for inside the names
    @Test
    void valueFilterMatchesShownDatesAndTypedText() throws Exception {
        Config sheet = openSheet();
        // The value picked is the text row 0 shows in field 2, so the filter matches dates by
        // their displayed form.
        pickWhenShown(cell(sheet, 0, 2));
        choose(sheet, 2, "Filter by Value");
        assertEquals(List.of("Build the shed", "Lay the base", "Buy paint"), names(sheet));

        // The date filter is removed first, so the name filter acts on all rows.
        choose(sheet, 2, "Remove Filter");
        // "Other..." lets free text be typed. Only the four names that contain "the " followed by
        // another word match, and the trailing space keeps other names out.
        pickWhenShown("Other...", "the ");
        choose(sheet, 1, "Filter by Value");
        assertEquals(List.of("Build the shed", "Lay the base", "Raise the walls", "Fit the roof"), names(sheet));
    }

    // "Under way between..." filters by the dates given; its dialog (and that of "Under way on...") closed by its window leaves the rows as they are
    @Test
    void dateRangeFiltersOnlyWhenAccepted() throws Exception {
        Config sheet = openSheet();
        // The answer for the range dialog is set up before the box selection that opens it, with a
        // two-day range.
        whenShown(DateRangeDialog.class, window -> {
            fields((Container) window).get(0).setText("09/03/26");
            fields((Container) window).get(1).setText("10/03/26");
            find((Container) window, AbstractButton.class, "OK").doClick();
        });
        SwingUtilities.invokeAndWait(() -> sheet.view.getDateBox().setSelectedItem(DateFilterToolBar.customRange));
        // The tasks under way in that range are listed together with their summaries.
        assertEquals(List.of("Build the shed", "Fit the roof", "Shed ready"), names(sheet));

        SwingUtilities.invokeAndWait(() -> sheet.view.getDateBox().setSelectedItem(DateFilterToolBar.anyDate));
        whenShown(DateRangeDialog.class, TaskSheetTest::close);
        SwingUtilities.invokeAndWait(() -> sheet.view.getDateBox().setSelectedItem(DateFilterToolBar.customRange));
        assertEquals(6, names(sheet).size());
        // A range dialog closed by its window also puts the box back to any date.
        assertEquals(DateFilterToolBar.anyDate, sheet.view.getDateBox().getSelectedItem());

        // "Under way on..." the same: accepted once, then its window closed
        whenShown(DateInputDialog.class, window -> {
            fields((Container) window).get(0).setText("09/03/26");
            find((Container) window, AbstractButton.class, "OK").doClick();
        });
        // After an accepted date the box is set back to any date, so choosing the specific date
        // again opens a fresh dialog.
        SwingUtilities.invokeAndWait(() -> sheet.view.getDateBox().setSelectedItem(DateFilterToolBar.specificDate));
        SwingUtilities.invokeAndWait(() -> sheet.view.getDateBox().setSelectedItem(DateFilterToolBar.anyDate));
        whenShown(DateInputDialog.class, TaskSheetTest::close);
        SwingUtilities.invokeAndWait(() -> sheet.view.getDateBox().setSelectedItem(DateFilterToolBar.specificDate));
        assertEquals(DateFilterToolBar.anyDate, sheet.view.getDateBox().getSelectedItem());
    }

    // "Starting this week" on a Sunday, with weeks from Monday, is the week that ends that day;
    // a toolbar built not compact is shown
    @Test
    void thisWeekOnASundayAndAToolbarBuiltNotCompact() throws Exception {
        ProjectOpenTest.open(ResourceGraphTest.overtime());
        Config sheet = (Config) SPVFrame.viewManager.getCurrentView();
        assertEquals(java.util.Calendar.MONDAY, SPVFrame.getModel().getFirstDayOfWeek());
        // The calendar passed as the current time is noon on a Sunday; GregorianCalendar months
        // count from 0.
        SwingUtilities.invokeAndWait(() -> sheet.view.applyDateSelection(DateFilterToolBar.thisWeek, new GregorianCalendar(2026, 2, 8, 12, 0)));
        assertEquals(List.of("Build the shed", "Lay the base", "Raise the walls", "Buy paint"), names(sheet));

        // A toolbar built with false as its last argument must be visible straight after
        // construction.
        SwingUtilities.invokeAndWait(() -> assertTrue(new DateFilterToolBar("", sheet, false).isVisible()));
    }
}
