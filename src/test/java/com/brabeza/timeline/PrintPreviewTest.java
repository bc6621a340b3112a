/*
 * Sets page setup to A4 portrait, fit two pages wide, with half-inch margins, opens File > Print
 * Preview and steps through the pages with its toolbar. It then prints page 0 into an A4-sized
 * image and checks that nothing dark falls in the margins. Finally it turns the paper to landscape
 * through page setup and closes the preview, waiting each time for SPVFrame.previewFrame to appear
 * or clear.
 */
package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PrintPreviewTest {

    // waits for the preview to open or close
    private static MainWindow preview(boolean open) throws Exception {
        // polls at most 100 times every 50 ms (about 5 seconds) until whether previewFrame is set
        // matches open.
        for (int i = 0; i < 100 && (SPVFrame.previewFrame != null) != open; i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> { });
        return SPVFrame.previewFrame;
    }

    private static String pageLabel(MainWindow preview) {
        // the toolbar's first label shows "Page n of m".
        return TaskSheetTest.find(preview.toolbar, JLabel.class, null).getText();
    }

    private static void click(MainWindow preview, String button) throws Exception {
        SwingUtilities.invokeAndWait(() -> TaskSheetTest.find(preview.toolbar, AbstractButton.class, button).doClick());
    }

    @Test
    void taskSheetPreviewStepsThroughItsPagesAsThePageSetupSays() throws Exception {
        TaskSheetTest.openSheet();
        PageSetupTest.apply(PageSetupTest.openSetup(), "A4", false, null, "2", "0.5");

        PageSetupTest.fileMenu("Print Preview");
        MainWindow preview = preview(true);
        Dataset pages = preview.panel.printable;
        // fitting to 2 pages wide gives two pages.
        assertEquals(2, pages.getPageCount());
        assertEquals("Page 1 of 2", pageLabel(preview));
        click(preview, "Next");
        assertEquals(1, pages.getPageIndex());
        assertEquals("Page 2 of 2", pageLabel(preview));
        click(preview, "First");
        assertEquals(0, pages.getPageIndex());

        // the first page as the printer gets it: the table inside the half-inch margins
        PageFormat format = PagePrinter.getPageFormat();
        assertEquals(PageFormat.PORTRAIT, format.getOrientation());
        // 595 by 842 is A4 in points, drawn at one pixel per point on a white fill.
        BufferedImage image = new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 595, 842);
        assertEquals(Printable.PAGE_EXISTS, pages.print(g, format, 0));
        // page index 2 is past the last of the two pages.
        assertEquals(Printable.NO_SUCH_PAGE, pages.print(g, format, 2));
        g.dispose();
        int inside = 0;
        int margin = 0;
        for (int x = 0; x < 595; x++) {
            for (int y = 0; y < 842; y++) {
                // the low 8 bits are the blue channel; a value under 128 counts as dark.
                boolean dark = (image.getRGB(x, y) & 0xff) < 128;
                // half an inch is 36 points; the band stops at 35 from each edge, so 560 = 595 −
                // 35 and 807 = 842 − 35, which leaves one point of slack at the margin line.
                if (x < 35 || y < 35 || x > 560 || y > 807) {
                    margin += dark ? 1 : 0;
                } else {
                    inside += dark ? 1 : 0;
                }
            }
        }
        assertEquals(0, margin);
        assertTrue(inside > 1000, "dark pixels on the page: " + inside);

        // landscape in page setup turns the preview's paper
        PageSetupTest.apply(PageSetupTest.openSetup(), "A4", true, null, "2", "0.5");
        assertEquals(PageFormat.LANDSCAPE, PagePrinter.getPageFormat().getOrientation());
        // after the turn the preview is wider than it is tall.
        assertTrue(preview.panel.getPreferredSize().width > preview.panel.getPreferredSize().height);

        SwingUtilities.invokeAndWait(preview::dispose);
        // disposing clears previewFrame, and the window no longer shows.
        assertNull(preview(false));
        assertFalse(preview.isShowing());
    }
}
