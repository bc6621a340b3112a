/*
 * Drives the progress entry form on the Swing event thread and checks what each entry leaves
 * behind, either the status line text or a message dialog. Before each test the test project is
 * opened again and the date order, separator and patterns are reset, so the dd/MM/yy strings the
 * tests type and expect read the same way in every run. The form is then bound to task 3. The
 * report helper picks a mode, presses Next, fills the date fields, an option and an optional
 * number, and clicks Report. After each test, any message dialog still showing is read and
 * disposed, so none carries over into the next test.
 */
package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProgressEntryTest {

    private EntryDialog form;

    /**
     * Walks the component tree depth first and collects every descendant of the type, including
     * matches nested inside another match. Order follows getComponents at each level, so get(0) is
     * the first such component in layout order, and an empty list means none exists.
     */
    static <T extends Component> List<T> all(Container in, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : in.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    /**
     * Clicks the first button anywhere under the container whose text equals the given text
     * exactly. If no button matches, find returns null and the call fails with a
     * NullPointerException at the step that expected the button.
     */
    static void click(Container in, String text) {
        TaskSheetTest.find(in, AbstractButton.class, text).doClick();
    }

    // the messages of the message dialogs on show, which are closed
    static List<Object> closeMessages() throws Exception {
        // The list is filled inside the event-thread task and only returned after invokeAndWait
        // has finished, so the caller sees every message collected.
        List<Object> messages = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                // A window counts only if it is a showing JDialog that holds an option pane, so
                // the entry form itself stays open. Only the first pane's message is taken from
                // each such dialog.
                if (window instanceof JDialog && window.isShowing() && !all((Container) window, JOptionPane.class).isEmpty()) {
                    messages.add(all((Container) window, JOptionPane.class).get(0).getMessage());
                    window.dispose();
                }
            }
        });
        return messages;
    }

    // the entry form as the details pane builds it, for the task "Raise the walls" (4 to 6 March 2026)
    @BeforeEach
    void buildForm() throws Exception {
        // The project must be open first, because the form's context is task 3 of the model that
        // this open loads.
        ProjectOpenTest.open(ProjectOpenTest.SHED);
        AppContext.getDateOrder().reset();
        AppContext.getDateSeparator().reset();
        DateFormats.resetPatterns();
        SwingUtilities.invokeAndWait(() -> {
            // The form is built and given its task on the event thread, as all Swing component
            // work here is.
            form = new EntryDialog(new Dimension(675, 220), 1, 5);
            EntryDialog.setContext(SPVFrame.getModel().getTaskById(3));
        });
    }

    @AfterEach
    void closeDialogs() throws Exception {
        closeMessages();
    }

    // chooses the mode as the tab shows it, fills the form and reports; returns the status line
    private String report(String mode, String option, String firstDate, String secondDate, String number) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Setting a single space first means a refused entry leaves the status line at exactly
            // " ", which the empty-amount test checks.
            SPVFrame.mainFrame.statusLine.setText(" ");
            // Reset returns the form to the choice of mode, so each call starts from the same page
            // whatever the previous call left.
            EntryDialog.reset();
            click(form, mode);
            click(form, "Next");
            // The date fields are looked up only after Next, because they belong to the page of
            // the chosen mode. Index 0 is the first date and index 1 the second, where the mode
            // has one.
            List<DateField> dates = all(form, DateField.class);
            dates.get(0).setText(firstDate);
            if (secondDate != null) {
                dates.get(1).setText(secondDate);
            }
            click(form, option);
            if (number != null) {
                all(form, IntegerField.class).get(0).setText(number);
            }
            click(form, "Report");
        });
        // An empty task queued behind the clicks waits out anything the Report click posted to the
        // event thread before the status line is read.
        SwingUtilities.invokeAndWait(() -> { });
        return SPVFrame.mainFrame.statusLine.getText();
    }

    @Test
    void eachModeTakesAnEntryThatTheStatusLineDescribes() throws Exception {
        assertEquals("Progress reported: Raise the walls: 8 hrs of work on 05/03/26",
                report("Work done on a date", "Work done:", "05/03/26", null, "8"));
        assertEquals("Progress reported: Raise the walls: started 04/03/26, 50 % complete",
                report("Started, with the percent complete", "Complete:", "04/03/26", null, "50"));
        assertEquals("Progress reported: Raise the walls: started 04/03/26, to finish by 09/03/26",
                report("Started, with the expected finish", "Finish by:", "04/03/26", "09/03/26", null));
        // a taken entry returns the form to the choice of mode
        assertTrue(TaskSheetTest.find(form, AbstractButton.class, "Next") != null);
    }

    @Test
    void endDateBeforeTheDateIsRefusedWithItsReason() throws Exception {
        // A span whose end is before its start is refused with the reason on the status line,
        // while the same dates in order are taken and described as a span.
        assertEquals("The end date is before the start date.",
                report("Work done on a date", "Worked until:", "05/03/26", "04/03/26", null));
        assertEquals("Progress reported: Raise the walls: worked from 05/03/26 to 06/03/26",
                report("Work done on a date", "Worked until:", "05/03/26", "06/03/26", null));
    }

    @Test
    void emptyAmountIsRefusedAndNothingIsReported() throws Exception {
        // A refused amount leaves the status line at the single space set by report, and the
        // reason appears in a message dialog instead.
        assertEquals(" ", report("Work done on a date", "Work done:", "05/03/26", null, ""));
        assertEquals(List.of("Please enter an amount."), closeMessages());
        // the form stays on the entry with the date typed
        assertEquals("05/03/26", all(form, DateField.class).get(0).getText());
    }

    @Test
    void dateOutsideTheTaskIsRefused() throws Exception {
        // A date after the task's last day is refused, and the message quotes the task's own start
        // and finish.
        assertEquals("The date is not within the dates of the task, 04/03/26 to 06/03/26.",
                report("Work done on a date", "Work done:", "10/03/26", null, "8"));
    }
}
