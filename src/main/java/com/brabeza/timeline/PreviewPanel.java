/*
 * Draws one page of a Dataset as a print preview. A white sheet sized from SPVFrame's page setup
 * is placed 20 pixels in from the top-left on a gray background, and the dataset's current page is
 * printed onto it. Sizes are read from the page setup on every call, so the panel follows paper
 * changes.
 */
package com.brabeza.timeline;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

public class PreviewPanel extends JPanel {
    Dataset printable = null;
    private static final String errorPrefix;

    static {
        // the message is stored XOR-scrambled with a repeating five-char key
        char[] chars = "".toCharArray();
        char[] key = {2, 58, 2, 119, 92};
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % key.length];
        }
        errorPrefix = new String(chars).intern();
    }

    public PreviewPanel(Dataset printable) {
        this.printable = printable;
        setOpaque(true);
        setDoubleBuffered(false);
    }

    @Override
    public Dimension getPreferredSize() {
        PageSetupDialog dlg = SPVFrame.getPageSetup();
        double pageWidth = dlg.getPaperWidth();
        double pageHeight = dlg.getPaperHeight();

        // The 20-pixel margin on both sides adds 40 to each paper size; for example, 595 by 842
        // paper gives a 635 by 882 panel.
        return new Dimension(40 + (int) pageWidth, 40 + (int) pageHeight);
    }

    @Override
    public Dimension getMaximumSize() {
        // Minimum and maximum both equal the preferred size, so layouts keep the panel at page
        // size.
        return getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    protected synchronized void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;

        super.paintComponent(g2d);
        setBackground(Color.LIGHT_GRAY);

        PageSetupDialog dlg = SPVFrame.getPageSetup();
        double pageWidth = dlg.getPaperWidth();
        double pageHeight = dlg.getPaperHeight();

        g2d.setPaint(Color.WHITE);
        g2d.fillRect(20,
                20,
                (int) pageWidth,
                (int) pageHeight);

        // The clip keeps the dataset's drawing inside the sheet, and the translation moves its
        // origin to the sheet's corner.
        g2d.setClip(20,
                20,
                (int) pageWidth,
                (int) pageHeight);

        g2d.translate(20, 20);

        int pageIndex = printable.getPageIndex();
        try {
            printable.print(g2d, null, pageIndex);
        } catch (PrinterException exc) {
            // A print failure is only logged; whatever was drawn before it stays on screen.
            Logger.error(Messages.localize(errorPrefix) + exc.toString());
        }

        // Only the translation is undone; the clip set above stays on this Graphics.
        g2d.translate(-20, -20);
    }

    public void setPrintable(Dataset dataset) {
        this.printable = dataset;
    }
}
