package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The settings are shared by every test, so each test records them first and puts them back
 * afterwards. A test that saves through OK therefore leaves nothing behind for the others.
 */
class PreferencesTest {

    // the settings that OK writes, and their values before the test
    private static final StringSetting[] TEXTS = { AppContext.mode(), AppContext.sourceType(), AppContext.style(),
        AppContext.getDateOrder(), AppContext.getDateSeparator(), AppContext.getDateFormat(), AppContext.name(),
        AppContext.code(), AppContext.secret() };
    private static final IntSetting[] NUMBERS = { AppContext.interval(), AppContext.sessionCount(),
        AppContext.dayCount(), AppContext.number() };
    private static final BooleanSetting[] FLAGS = { AppContext.startup(), AppContext.enabled(), AppContext.disable(),
        AppContext.hidden(), AppContext.rememberDateFormat() };
    /**
     * These arrays run in step with TEXTS, NUMBERS and FLAGS, so texts[6] holds the name's earlier
     * value. Reordering TEXTS changes which value the account test compares against.
     */
    private final String[] texts = new String[TEXTS.length];
    private final int[] numbers = new int[NUMBERS.length];
    private final boolean[] flags = new boolean[FLAGS.length];

    // opens the dialog on the page as its callers do, and waits until it shows
    static PreferencesDialog show(int page) throws Exception {
        MainWindowTest.start();
        // invokeLater means this thread never waits on show() itself. If show() stays inside while
        // the dialog is open, invokeAndWait would hang here.
        SwingUtilities.invokeLater(() -> PreferencesDialog.show(SPVFrame.mainFrame, page));
        // Polls 100 times at 50 ms, about 5 seconds, before giving up.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            for (Window window : Window.getWindows()) {
                if (window instanceof PreferencesDialog && window.isShowing()) {
                    // Drains the events queued so far, so the dialog has finished showing before
                    // the test touches it.
                    SwingUtilities.invokeAndWait(() -> { });
                    return (PreferencesDialog) window;
                }
            }
        }
        throw new AssertionError("the preferences did not show");
    }

    /**
     * The second, empty round runs after anything the job queued with invokeLater, so its effects
     * are in place when this returns.
     */
    static void onEventThread(Runnable job) throws Exception {
        SwingUtilities.invokeAndWait(job);
        SwingUtilities.invokeAndWait(() -> { });
    }

    @BeforeEach
    void keepSettings() {
        for (int i = 0; i < TEXTS.length; i++) {
            texts[i] = TEXTS[i].getValue();
        }
        for (int i = 0; i < NUMBERS.length; i++) {
            numbers[i] = NUMBERS[i].getIntValue();
        }
        for (int i = 0; i < FLAGS.length; i++) {
            flags[i] = FLAGS[i].getBooleanValue();
        }
    }

    @AfterEach
    void restoreSettings() throws Exception {
        // A test that fails midway leaves the dialog open. Cancel closes it before the values are
        // put back.
        onEventThread(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof PreferencesDialog && window.isShowing()) {
                    ProgressEntryTest.click((PreferencesDialog) window, "Cancel");
                }
            }
        });
        // Also closes any message that the test or the Cancel left on show.
        ProgressEntryTest.closeMessages();
        for (int i = 0; i < TEXTS.length; i++) {
            TEXTS[i].setValue(texts[i]);
        }
        for (int i = 0; i < NUMBERS.length; i++) {
            NUMBERS[i].setValue(numbers[i]);
        }
        for (int i = 0; i < FLAGS.length; i++) {
            FLAGS[i].setValue(flags[i]);
        }
        // Runs after the date order and separator are back, so the patterns are rebuilt from the
        // restored values.
        DateFormats.resetPatterns();
    }

    @Test
    void okSavesTheChangedSettings() throws Exception {
        PreferencesDialog dialog = show(0);
        // On page 0 the first IntegerField is the interval, which the assertions below read back
        // as 42.
        onEventThread(() -> ProgressEntryTest.all(dialog, IntegerField.class).get(0).setText("42"));
        // Index 2 selects the page holding the date order buttons, the same page show(2) opens
        // below.
        onEventThread(() -> ((JList<?>) ProgressEntryTest.all(dialog, JList.class).get(0)).setSelectedIndex(2));
        onEventThread(() -> {
            ProgressEntryTest.click(dialog, "Year, month, day");
            ProgressEntryTest.click(dialog, "OK");
        });
        assertFalse(dialog.isVisible());
        // OK leaves 1 in result.
        assertEquals(1, PreferencesDialog.result);
        assertEquals(42, AppContext.interval().getIntValue());
        assertEquals("YMD", AppContext.getDateOrder().getValue());
    }

    @Test
    void forcedAccountPageRefusesAShortNameOrCode() throws Exception {
        // Opened on page 3, the page list shows that index selected.
        PreferencesDialog dialog = show(3);
        assertEquals(3, ((JList<?>) ProgressEntryTest.all(dialog, JList.class).get(0)).getSelectedIndex());
        List<InputField> fields = ProgressEntryTest.all(dialog, InputField.class);

        onEventThread(() -> {
            // Five characters is one short of the six the name needs; the code "G42" meets its
            // three.
            fields.get(0).setText("abcde");
            fields.get(1).setText("G42");
            ProgressEntryTest.click(dialog, "OK");
        });
        assertTrue(dialog.isVisible());
        assertEquals(List.of("Please enter a name of at least 6 characters and a code of at least 3."),
                ProgressEntryTest.closeMessages());

        onEventThread(() -> {
            // Now the name passes, but a two-character code fails.
            fields.get(0).setText("gardener");
            fields.get(1).setText("G4");
            ProgressEntryTest.click(dialog, "OK");
        });
        assertTrue(dialog.isVisible());
        ProgressEntryTest.closeMessages();
        // A refused OK saves nothing, not even the name that passed.
        assertEquals(texts[6], AppContext.name().getValue());

        onEventThread(() -> {
            fields.get(1).setText("G42");
            ProgressEntryTest.click(dialog, "OK");
        });
        assertFalse(dialog.isVisible());
        assertEquals("gardener", AppContext.name().getValue());
        assertEquals("G42", AppContext.code().getValue());
    }

    // the separator saved is the one the year-first dates take as the program starts (the date classes
    // loaded afresh), and a Cancel after a separator was previewed leaves the dates as saved
    @Test
    void yearFirstDatesTakeTheSavedSeparatorAndCancelLeavesThemAsSaved() throws Exception {
        Date day = new SimpleDateFormat("yyyy-MM-dd").parse("2027-01-04");
        // The parent is the platform loader, so AppContext and DateFormats load afresh with new
        // statics, as at program start. They differ from the classes compiled against, hence the
        // reflection.
        try (URLClassLoader start = new URLClassLoader(new URL[] { DateFormats.class.getProtectionDomain().getCodeSource().getLocation() },
                ClassLoader.getPlatformClassLoader())) {
            Class<?> settings = start.loadClass(AppContext.class.getName());
            // Each pair is a setting getter's name and the value saved through it.
            for (String[] saved : new String[][] { { "getDateSeparator", "-" }, { "getDateOrder", "YMD" } }) {
                Object setting = settings.getMethod(saved[0]).invoke(null);
                setting.getClass().getMethod("setValue", String.class).invoke(setting, saved[1]);
            }
            assertEquals("2027-01-04", start.loadClass(DateFormats.class.getName()).getMethod("formatDefault", Date.class).invoke(null, day));
        }

        // Taken before the dialog opens, so the comparison is against the saved separator.
        String saved = DateFormats.formatDefault(day);
        PreferencesDialog dialog = show(0);
        onEventThread(() -> PreferencesDialog.getSeparatorCombo().setSelectedItem("-"));
        onEventThread(() -> ProgressEntryTest.click(dialog, "Cancel"));
        assertEquals(saved, DateFormats.formatDefault(day));
    }

    // the formats listed take the separator chosen, the one with the full year too
    @Test
    void fullYearFormatTakesTheSeparatorChosen() throws Exception {
        Date now = new Date();
        PreferencesDialog dialog = show(2);
        onEventThread(() -> PreferencesDialog.getSeparatorCombo().setSelectedItem("-"));
        List<Object> listed = new java.util.ArrayList<>();
        for (JComboBox<?> box : ProgressEntryTest.all(dialog, JComboBox.class)) {
            for (int i = 0; i < box.getItemCount(); i++) {
                listed.add(box.getItemAt(i));
            }
        }
        assertTrue(listed.contains(new SimpleDateFormat("dd-MM-yy").format(now)), listed.toString());
        assertTrue(listed.contains(new SimpleDateFormat("dd-MM-yyyy").format(now)), listed.toString());
    }

    // with the project's format remembered, the page shows the order and separator of the project open
    @Test
    void rememberedFormatShowsTheProjectsOrderAndSeparator() throws Exception {
        ProjectOpenTest.open(ProjectOpenTest.SHED);
        AppContext.rememberDateFormat().setValue(true);
        AppContext.getDateOrder().setValue("YMD");
        AppContext.getDateSeparator().setValue(".");
        // Precondition: the project's own DMY and "/" differ from the YMD and "." just set. Seeing
        // "/" below therefore shows the page reads the project, not the settings.
        assertEquals(List.of(com.brabeza.DateOrder.DMY, "/"), List.of(SPVFrame.getModel().getDateOrder(), SPVFrame.getModel().getDateSeparator()));
        PreferencesDialog dialog = show(2);
        assertEquals("/", PreferencesDialog.getSeparatorCombo().getSelectedItem());
        for (JRadioButton order : ProgressEntryTest.all(dialog, JRadioButton.class)) {
            // Only the order buttons mention "month"; any other radio buttons are skipped.
            if (order.getText().contains("month")) {
                assertEquals(order.getText().equals("Day, month, year"), order.isSelected(), order.getText());
            }
        }
    }
}
