/*
 * Checks the resource usage view, a split table of resources with their assignment rows beside a
 * time grid of hours. The helpers open a project, switch to the view, and read one grid row on the
 * event thread as day/month=hours strings, skipping columns with no hours. The tests cover daily
 * hours, sums over coarser periods, collapsing a resource, copying rows, a request for a single
 * resource, half-time units, work before the project start, and column widths under a scaled font.
 * Tests that need their own data write a small project XML to a temporary file.
 */
package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ResourceUsageTest {

    // opens a project and shows it through View > Resource Usage
    static SplitTableView showUsage(String path) throws Exception {
        ProjectOpenTest.open(path);
        MainWindowTest.choose("Resource Usage");
        return (SplitTableView) SPVFrame.viewManager.getCurrentView();
    }

    // the hours of a row of the time grid, one "date=hours" for each column that has any
    static List<String> hours(SplitTableView view, int row) throws Exception {
        List<String> hours = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // The side table's model gives both the cells and, through getRow(c), a descriptor of
            // each column. The descriptor's value is parsed as milliseconds to label the column.
            TimelineTableModel model = (TimelineTableModel) view.getSideTable().getModel();
            for (int c = 0; c < model.getColumnCount(); c++) {
                Measure m = (Measure) model.getValueAt(row, c);
                // Null and zero measures are skipped, so only columns with work appear in the
                // list.
                if (m != null && m.getHours() > 0) {
                    long day = Long.parseLong((String) ((ValueItem) model.getRow(c)).value);
                    hours.add(new SimpleDateFormat("d/M").format(day) + "=" + m.toHours());
                }
            }
        });
        return hours;
    }

    @AfterEach
    void showSheet() throws Exception {
        MainWindowTest.choose("Task Sheet");
    }

    @Test
    void resourceHoursPerDayAddUpToItsAssignmentsAndSumPerPeriod() throws Exception {
        SplitTableView view = showUsage(ProjectOpenTest.SHED);
        SearchResultsModel rows = (SearchResultsModel) view.getTableModel();
        assertEquals("Alice", rows.getValueAt(0, 1));
        assertEquals("Lay the base", rows.getValueAt(1, 1));
        // The resource row totals its assignments: 16 plus 24 is 40 hours.
        assertEquals(40.0, rows.getValueAt(0, 2));
        // 16 hours of laying the base, then 24 of raising the walls
        assertEquals(List.of("2/3=8h", "3/3=8h"), hours(view, 1));
        assertEquals(List.of("2/3=8h", "3/3=8h", "4/3=8h", "5/3=8h", "6/3=8h"), hours(view, 0));

        // a coarser period sums the hours: 3 days from the start of the project's first week, then a week
        SwingUtilities.invokeAndWait(() -> view.shift(false));
        // The first two days give 8 plus 8, which is 16, and the next three give 3 times 8, which
        // is 24.
        assertEquals(List.of("1/3=16h", "4/3=24h"), hours(view, 0));
        SwingUtilities.invokeAndWait(() -> view.shift(false));
        // A second shift gives one whole-week column that holds all 40 hours.
        assertEquals(List.of("1/3=40h"), hours(view, 0));

        // collapsing Alice hides her assignments' rows; Bob's group row follows hers
        int shown = rows.getRowCount();
        // toggleGroup takes the group key read from row 0, so collapsing goes by resource rather
        // than by row number.
        SwingUtilities.invokeAndWait(() -> rows.toggleGroup(rows.getKeyAt(0)));
        // The first resource's two assignment rows disappear from the count.
        assertEquals(shown - 2, rows.getRowCount());
        assertEquals("Bob", rows.getValueAt(1, 1));
        // Row 1 is now the second resource's group. Its 32 hours sit in one weekly column, because
        // the period stays at the coarser setting from the shifts above.
        assertEquals(List.of("1/3=32h"), hours(view, 1));

        // copy gives the selected rows as tab-separated text, assignments indented
        SwingUtilities.invokeAndWait(() -> {
            // Selecting (1,1) and then extending to (2,2), with the last flag set, selects rows 1
            // and 2. copySelection then puts those rows on the system clipboard.
            view.getTable().changeSelection(1, 1, false, false);
            view.getTable().changeSelection(2, 2, false, true);
            view.copySelection();
        });
        // The copied text holds the name and the hours total of each row as a double; the
        // assignment line is indented by two spaces.
        assertEquals("Bob\t32.0\n  Raise the walls\t24.0\n",
                Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    void aResourceRequestShowsOnlyThatResource() throws Exception {
        SplitTableView view = showUsage(ProjectOpenTest.SHED);
        // Posting the number 2 with task 5 narrows the view to the second resource alone, as the
        // following checks show.
        SwingUtilities.invokeAndWait(() -> SPVFrame.post(2, SPVFrame.getModel().getTaskById(5)));
        SearchResultsModel rows = (SearchResultsModel) view.getTableModel();
        // Three rows remain: the group and its assignments. Row 1 has a null key, unlike a group
        // row.
        assertEquals(3, rows.getRowCount());
        assertEquals("Bob", rows.getValueAt(0, 1));
        assertNull(rows.getKeyAt(1));
    }

    @Test
    void aHalfTimeAssignmentTakesHalfOfEachWorkingDay() throws Exception {
        File file = File.createTempFile("half", ".xml");
        // A one-task project of 16 hours, spanning a Friday and the following Monday, assigned at
        // 0.5 units.
        Files.writeString(file.toPath(), "<Project xmlns=\"http://schemas.microsoft.com/project\"><Name>half</Name>"
                + "<StartDate>2026-03-06T08:00:00</StartDate><FinishDate>2026-03-09T17:00:00</FinishDate><Tasks>"
                + "<Task><UID>1</UID><ID>1</ID><Name>Paint</Name><OutlineNumber>1</OutlineNumber><OutlineLevel>1</OutlineLevel>"
                + "<Start>2026-03-06T08:00:00</Start><Finish>2026-03-09T17:00:00</Finish><Duration>PT16H0M0S</Duration></Task>"
                + "</Tasks><Resources><Resource><UID>1</UID><ID>1</ID><Name>Carol</Name><Type>1</Type></Resource></Resources>"
                + "<Assignments><Assignment><UID>1</UID><TaskUID>1</TaskUID><ResourceUID>1</ResourceUID><Units>0.5</Units>"
                + "</Assignment></Assignments></Project>");
        SplitTableView view = showUsage(file.getPath());
        // Friday and Monday: the weekend between has no working time
        assertEquals(List.of("6/3=4h", "9/3=4h"), hours(view, 1));
    }

    @Test
    void workBeforeTheProjectStartDateCountsInTheWeekThatHoldsIt() throws Exception {
        File file = File.createTempFile("early", ".xml");
        // The task starts one week before the project's start date and holds 80 hours, which is 8
        // a day over ten working days.
        Files.writeString(file.toPath(), "<Project xmlns=\"http://schemas.microsoft.com/project\"><Name>early</Name>"
                + "<StartDate>2026-03-09T08:00:00</StartDate><FinishDate>2026-03-13T17:00:00</FinishDate><Tasks>"
                + "<Task><UID>1</UID><ID>1</ID><Name>Survey</Name><OutlineNumber>1</OutlineNumber><OutlineLevel>1</OutlineLevel>"
                + "<Start>2026-03-02T08:00:00</Start><Finish>2026-03-13T17:00:00</Finish><Duration>PT80H0M0S</Duration></Task>"
                + "</Tasks><Resources><Resource><UID>1</UID><ID>1</ID><Name>Carol</Name><Type>1</Type></Resource></Resources>"
                + "<Assignments><Assignment><UID>1</UID><TaskUID>1</TaskUID><ResourceUID>1</ResourceUID><Units>1</Units>"
                + "</Assignment></Assignments></Project>");
        SplitTableView view = showUsage(file.getPath());
        // the columns start with the week of 8 March, which holds 40 of the 80 hours, the other 40 the week before
        SwingUtilities.invokeAndWait(() -> { view.shift(false); view.shift(false); });
        assertEquals(List.of("8/3=40h"), hours(view, 0));
    }

    @Test
    void withTheFontScaledEachTimeColumnIsWidenedOnce() throws Exception {
        // The mrj.version property and the font scale are set for this test only; the finally
        // block restores both so later tests see scale 1.
        System.setProperty("mrj.version", "1");
        DesktopUtils.setFontScale(1.2f);
        try {
            TimelineTableModel model = (TimelineTableModel) showUsage(ProjectOpenTest.SHED).getSideTable().getModel();
            // Both the first and the last time columns are checked, so a width scaled twice, or
            // scaled on only some columns, would show.
            assertEquals(72, model.getRow(0).width);
            assertEquals(72, model.getRow(model.getColumnCount() - 1).width);
        } finally {
            System.clearProperty("mrj.version");
            DesktopUtils.setFontScale(1f);
        }
    }
}
