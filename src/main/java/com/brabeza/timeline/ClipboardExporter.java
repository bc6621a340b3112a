/*
 * Lets a Swing view be copied to the clipboard as an image. createTransferable paints the
 * component into an off-screen RGB image and wraps it in a Transferable that offers only the image
 * flavour. Only copying is offered, never moving.
 */
package com.brabeza.timeline;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Copies a view to the clipboard as a picture of what it paints.
 */
class ClipboardExporter extends TransferHandler {

    @Override
    public int getSourceActions(JComponent c) {
        // With COPY alone, the view is never asked to remove what it exported.
        return COPY;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        // Math.max(1, ...) keeps the image at least 1x1, because BufferedImage rejects a zero
        // width or height, which a view that is not yet laid out has.
        BufferedImage image = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        c.paint(g);
        // The graphics context is released once painting ends; the image keeps what was drawn.
        g.dispose();
        return new Picture(image);
    }

    /** A picture on the clipboard. */
    private static class Picture implements Transferable {

        private final Image image;

        Picture(Image image) {
            this.image = image;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[]{DataFlavor.imageFlavor};
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return DataFlavor.imageFlavor.equals(flavor);
        }

        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return image;
        }
    }
}
