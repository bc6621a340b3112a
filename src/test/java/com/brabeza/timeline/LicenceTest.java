package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LicenceTest {

    // the key entry on show, if any
    static TextInputDialog keyEntry() {
        // Window.getWindows also returns windows that are hidden or disposed, so only the one on
        // screen counts
        for (Window window : Window.getWindows()) {
            if (window instanceof TextInputDialog && window.isShowing()) {
                return (TextInputDialog) window;
            }
        }
        return null;
    }

    // answers the check's dialogs as a user would: a key typed at the first key entry, Cancel at the next;
    // the messages shown are collected
    static List<Object> answer(String key) {
        // the list is filled by another thread; the test reads it only after sleeping past the
        // helper's run
        List<Object> messages = new ArrayList<>();
        new Thread(() -> {
            try {
                int entries = 0;
                // this waits up to 200 × 50 ms = 10 s for both entries, then 20 × 50 ms = 1 s more
                // for the last messages
                for (int i = 0; i < 200 && entries < 2; i++) {
                    Thread.sleep(50);
                    messages.addAll(ProgressEntryTest.closeMessages());
                    TextInputDialog entry = keyEntry();
                    if (entry != null) {
                        // entries++ == 0 is true only on the first entry
                        boolean first = entries++ == 0;
                        SwingUtilities.invokeAndWait(() -> {
                            ProgressEntryTest.all((Container) entry, JTextField.class).get(0).setText(first ? key : "");
                            ProgressEntryTest.click(entry, first ? "OK" : "Cancel");
                        });
                    }
                }
                for (int i = 0; i < 20; i++) {
                    Thread.sleep(50);
                    messages.addAll(ProgressEntryTest.closeMessages());
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        return messages;
    }

    // with no licence file the user is told so; a key entered is kept, checked and refused; Cancel ends the check
    @Test
    void noLicenceFileAndAnyKeyAreRefused() throws Exception {
        File licence = new File(DesktopUtils.resolveDataFilePath());
        // the check must start with no licence file; a failed delete because no file exists is
        // ignored
        licence.delete();
        // this check runs before the answering thread starts, so it has to finish without an
        // answer
        assertFalse(DesktopUtils.checkAccessState(false, 0, false));

        List<Object> messages = answer("ABCD-1234-EFGH");
        assertFalse(DesktopUtils.checkAccessState(false, 0, true));
        // waits past the helper's final second of message collection
        Thread.sleep(1500);
        // the typed key is written to the licence file exactly as entered
        assertEquals("ABCD-1234-EFGH", Files.readString(licence.toPath()));
        assertEquals(List.of("No licence file was found.", "The licence is not valid.", "No licence key was entered."), messages);
        // a key that is stored but not valid is still refused
        assertFalse(DesktopUtils.checkAccessState(false, 0, false));
    }
}
