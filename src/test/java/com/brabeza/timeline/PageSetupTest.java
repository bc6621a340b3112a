/*
 * Works the Page Setup window through the fields of the PageSetupDialog that SPVFrame keeps. It
 * then checks what the dialog reports, what the window shows when reopened and what
 * AppContext.save writes to the settings file, and that the percentage verifier refuses values out
 * of range. The print preview test also uses openSetup and apply. After each test, a Page Setup
 * still showing is cancelled and every JDialog disposed, so a failed test leaves no window for the
 * next.
 */
package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PageSetupTest {

    // clicks File > the item, as the user does
    static void fileMenu(String item) throws Exception {
        MainWindowTest.start();
        MainWindowTest.choose(item);
    }

    // the window on show with this title, or null
    static Frame showing(String title) {
        // the page setup window is a Frame found by its title, not a JDialog, so the cleanup below
        // cancels it through its button.
        for (Window window : Window.getWindows()) {
            if (window instanceof Frame && window.isShowing() && ((Frame) window).getTitle().equals(title)) {
                return (Frame) window;
            }
        }
        return null;
    }

    // opens File > Page Setup... and returns its window
    static Frame openSetup() throws Exception {
        fileMenu("Page Setup...");
        Frame setup = showing("Page Setup");
        assertTrue(setup != null, "page setup did not show");
        return setup;
    }

    // chooses the settings in the page setup window and clicks OK
    static void apply(Frame setup, String paper, boolean landscape, String percent, String pagesWide, String margin) throws Exception {
        // the dialog object holds the controls, while setup is the window whose OK button is
        // clicked.
        PageSetupDialog dialog = SPVFrame.getPageSetup();
        SwingUtilities.invokeAndWait(() -> {
            // sets the paper, then clicks buttons with doClick rather than setSelected, so their
            // listeners run as they do for a user.
            dialog.paperSizeBox.setSelectedItem(paper);
            (landscape ? dialog.landscapeButton : dialog.portraitButton).doClick();
            // a percent chooses scaling by percentage; null chooses fitting to pagesWide pages,
            // with the first unit in the box.
            if (percent != null) {
                dialog.percentButton.doClick();
                dialog.percentField.setText(percent);
            } else {
                dialog.fitButton.doClick();
                dialog.pagesField.setText(pagesWide);
                dialog.fitUnitsBox.setSelectedIndex(0);
            }
            // the same margin goes into all four fields.
            for (JTextField field : new JTextField[] {dialog.leftMarginField, dialog.topMarginField,
                dialog.rightMarginField, dialog.bottomMarginField}) {
                field.setText(margin);
            }
            // all choices and OK happen in one event-thread task; the empty invokeAndWait that
            // follows waits for what OK queued.
            TaskSheetTest.find(setup, AbstractButton.class, "OK").doClick();
        });
        SwingUtilities.invokeAndWait(() -> { });
    }

    @AfterEach
    void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Frame setup = showing("Page Setup");
            if (setup != null) {
                TaskSheetTest.find(setup, AbstractButton.class, "Cancel").doClick();
            }
            for (Window window : Window.getWindows()) {
                // disposes every JDialog, including any left open by a failed step.
                if (window instanceof JDialog) {
                    window.dispose();
                }
            }
        });
    }

    @Test
    void appliedChoicesShowWhenReopenedAndAreSaved() throws Exception {
        Frame setup = openSetup();
        // the paper box offers 8 sizes.
        assertEquals(8, SPVFrame.getPageSetup().paperSizeBox.getItemCount());
        apply(setup, "A4", true, "80", null, "1");
        assertFalse(setup.isShowing());

        PageSetupDialog dialog = SPVFrame.getPageSetup();
        assertEquals(PageFormat.LANDSCAPE, dialog.getOrientation());
        // A4 is 595 by 842 points, so in landscape the reported width is the long side, 842.0.
        assertEquals(842.0, dialog.getPaperWidth());
        assertEquals(80, dialog.getScalePercent());

        openSetup();
        assertEquals("A4", dialog.paperSizeBox.getSelectedItem());
        assertTrue(dialog.landscapeButton.isSelected());
        assertTrue(dialog.percentButton.isSelected());
        assertEquals("80", dialog.percentField.getText());
        assertEquals("1", dialog.leftMarginField.getText());
        assertEquals("1", dialog.rightMarginField.getText());
        assertEquals("1", dialog.bottomMarginField.getText());

        // a restarted program reads them from the settings file that quitting writes
        AppContext.save();
        // reads the file anew from the directory that the vendor and product names locate, rather
        // than asking the dialog.
        FileSettings file = new FileSettings(new File(new DirectoryLocator(AppContext.getVendorName(),
                AppContext.getProductName()).getDirectory()).getPath());
        assertEquals("80", file.resolve("scalePercent", ""));
        // orientation is stored as PageFormat.LANDSCAPE, whose value is 0, and a 1 inch margin as
        // 1 × 72 = 72.0 points.
        assertEquals("0", file.resolve("orientation", ""));
        assertEquals("842.0", file.resolve("paperWidth", ""));
        assertEquals("72.0", file.resolve("leftMargin", ""));
    }

    @Test
    void percentageOutsideOneToHundredIsRefused() throws Exception {
        openSetup();
        JTextField percent = SPVFrame.getPageSetup().percentField;
        // one slot for each check, since the lambdas can't assign locals.
        boolean[] accepted = new boolean[3];
        SwingUtilities.invokeAndWait(() -> {
            percent.setText("150");
            accepted[0] = percent.getInputVerifier().verify(percent);
        });
        assertFalse(accepted[0]);
        // a refused 150 is also reset to 100 in the field.
        assertEquals("100", percent.getText());
        SwingUtilities.invokeAndWait(() -> {
            percent.setText("0");
            accepted[1] = percent.getInputVerifier().verify(percent);
            percent.setText("60");
            accepted[2] = percent.getInputVerifier().verify(percent);
        });
        // 0 is refused like 150, while 60, within 1 to 100, passes.
        assertFalse(accepted[1]);
        assertTrue(accepted[2]);
    }
}
