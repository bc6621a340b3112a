/*
 * Checks the Help menu, the export filters and the file choosers of export and Save As. The help
 * tests read, by reflection, the private static fields that hold the path or URL an action hands
 * to the desktop, then check that the file exists and holds the expected text, so no browser is
 * launched. Export and Save As block on a modal JFileChooser, so choose runs them on another
 * thread and approves the chooser from the test thread before collecting the result. After each
 * save, the directory AppContext remembers must be the chosen one.
 */
package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HelpAndDocumentsTest {

    @TempDir
    Path dir;

    // the action of a menu item of the main window, as "Menu > Item"
    private static Action menuAction(String menuText, String itemText) throws Exception {
        // start() makes sure the main window exists; the failure lists every "Menu > Item", so a
        // renamed item is easy to spot.
        JMenuBar bar = MainWindowTest.start().getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu menu = bar.getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++) {
                JMenuItem item = menu.getItem(j);
                // getItem gives null for a separator, hence the null check before reading the
                // item's text.
                if (menu.getText().equals(menuText) && item != null && item.getText().equals(itemText)) {
                    return item.getAction();
                }
            }
        }
        throw new AssertionError(MainWindowTest.menuTexts(bar).toString());
    }

    private static Object staticField(Class<?> type, String name) throws Exception {
        // setAccessible allows reading a private field, and get(null) works because the field is
        // static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    // runs a job that shows a file chooser, chooses the file named in it and returns the job's result
    private static <T> T choose(Supplier<T> job, File file) throws Exception {
        // supplyAsync runs the job on the common pool, leaving this thread free to answer the
        // chooser that the job waits on.
        CompletableFuture<T> result = CompletableFuture.supplyAsync(job);
        JFileChooser[] chooser = new JFileChooser[1];
        // polls every 100 ms, at most 100 times (about 10 seconds), scanning the showing dialogs
        // on the event thread for a JFileChooser.
        for (int i = 0; i < 100 && chooser[0] == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows()) {
                    if (window.isShowing() && window instanceof javax.swing.JDialog) {
                        chooser[0] = TaskSheetTest.find((javax.swing.JDialog) window, JFileChooser.class, null);
                    }
                }
            });
        }
        assertNotNull(chooser[0]);
        SwingUtilities.invokeAndWait(() -> {
            chooser[0].setSelectedFile(file);
            // approving acts like the user's Save button; the job then returns, and get waits up
            // to 10 seconds for it.
            chooser[0].approveSelection();
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    void helpPageOfTheMenuAndOfTheEntryFormIsTheShippedPage() throws Exception {
        Action help = menuAction("Help", "Help");
        assertInstanceOf(HelpAction.class, help);
        // what Help > Help hands on to the desktop
        File page = new File(Messages.localize((String) staticField(HelpAction.class, "text"))).getCanonicalFile();
        assertTrue(page.isFile(), page.toString());
        assertTrue(Files.readString(page.toPath()).contains(Messages.localize("view.network")));
        // the entry form's Help button hands on a URL to the same page
        String url = DesktopUtils.buildLocaleArgument() + ((String[]) staticField(EntryDialog.class, "labels"))[6];
        assertEquals(page, new File(URI.create(url)).getCanonicalFile());
    }

    @Test
    void manualOfTheMenuIsTheShippedFile() throws Exception {
        assertInstanceOf(SaveAction.class, menuAction("Help", "User Manual"));
        File manual = new File(DesktopUtils.getAppDataDir() + staticField(SaveAction.class, "s"));
        assertTrue(manual.isFile(), manual.toString());
        assertTrue(Files.readString(manual.toPath()).contains("User Manual"));
    }

    @Test
    void eachExportFilterKeepsItsOwnExtension() {
        FileExtensionFilter csv = new DefaultExportFilter();
        FileExtensionFilter text = new AlternateExportFilter();
        assertEquals(".csv", csv.getPrimaryExtension());
        assertEquals(".txt", text.getPrimaryExtension());
        // the match ignores case, as "tasks.CSV" shows, and refuses the other filter's extension.
        assertTrue(csv.matchesExtension("tasks.CSV"));
        assertFalse(csv.matchesExtension("tasks.txt"));
    }

    @Test
    void exportWritesTheChosenFileWithItsExtensionAndKeepsItsDirectory() throws Exception {
        MainWindowTest.start();
        // the chosen name has no extension, and export option 1 adds ".txt"; try-with-resources
        // closes the stream, so the text is written out before it is read back.
        try (OutputStream out = choose(() -> ExportChooser.openExportStream(1), dir.resolve("tasks").toFile())) {
            out.write("Name\tStart\n".getBytes());
        }
        assertEquals("Name\tStart\n", Files.readString(dir.resolve("tasks.txt")));
        assertEquals(dir.toString(), AppContext.getLastDirectory().getValue());
    }

    @Test
    void saveAsKeepsTheDirectoryOfTheSavedFile() throws Exception {
        ProjectOpenTest.open(ProjectOpenTest.SHED);
        choose(() -> {
            DesktopUtils.chooseAndSaveFile();
            return null;
        }, dir.resolve("copy").toFile());
        // Save As adds ".xml" to the chosen name.
        assertTrue(Files.isRegularFile(dir.resolve("copy.xml")));
        assertEquals(dir.toString(), AppContext.getLastDirectory().getValue());

        // with no project open, nothing is written
        MainWindowTest.choose("Close");
        choose(() -> {
            DesktopUtils.chooseAndSaveFile();
            return null;
        }, dir.resolve("empty").toFile());
        assertFalse(Files.exists(dir.resolve("empty.xml")));
    }
}
