package com.brabeza.timeline;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.brabeza.Event;

/**
 * The print job of the view on show: what its main scroll pane shows (the whole of it,
 * with its column header over each page), or else the whole view, painted onto pages
 * scaled as the page setup says, under a header line and inside a border. Shown page
 * by page in the print preview, or sent to a printer.
 */
class Dataset implements Printable {

    // the height of the header line, in points
    private static final double HEADER_HEIGHT = 18;

    private final Event project;
    // what the pages show, and what shows over it on each page (or null)
    private final Component content;
    private final Component columnHeader;
    // the page the preview shows
    private int pageIndex;

    // the pages as last laid out: the scale, the part of the content on a page, how many pages across and down
    private double scale, sliceWidth, sliceHeight, headerHeight;
    private int columns, rows;

    // for the preview, opens it (or shows this in the one open); else prints
    Dataset(boolean preview, Event project) {
        this.project = project;
        // The content and header are taken once here; later changes to the view are not followed.
        Component view = SPVFrame.viewManager.getCurrentView().getComponent();
        JScrollPane pane = findScrollPane((Container) view, null);
        // Without a scroll pane, the whole view is printed with no column header.
        content = pane == null ? view : pane.getViewport().getView();
        columnHeader = pane == null || pane.getColumnHeader() == null ? null : pane.getColumnHeader().getView();
        if (preview) {
            // The preview opens later, on the event thread.
            SwingUtilities.invokeLater(this::showPreview);
        } else {
            PagePrinter.print(this);
        }
    }

    // the biggest scroll pane of the view
    private static JScrollPane findScrollPane(Container in, JScrollPane best) {
        for (Component child : in.getComponents()) {
            if (child instanceof JScrollPane) {
                // Compared by current size; on a tie, the first found stays.
                if (best == null || child.getWidth() * child.getHeight() > best.getWidth() * best.getHeight()) {
                    best = (JScrollPane) child;
                }
            } else if (child instanceof Container) {
                // Searches nested containers depth first.
                best = findScrollPane((Container) child, best);
            }
        }
        return best;
    }

    private void showPreview() {
        String title = Messages.localize("action.printPreview") + " - " + (project.isOpen() ? project.getTitle() : "");
        MainWindow window = SPVFrame.previewFrame;
        // The one open preview is reused and goes back to the first page.
        if (window != null) {
            window.setTitle(title);
            window.setData(this);
            window.setPageIndex(0);
            window.refresh();
            window.toFront();
            return;
        }
        window = new MainWindow(title, this);
        window.addWindowListener(new WindowCloseListener(this));
        SPVFrame.previewFrame = window;
        window.setVisible(true);
    }

    // the preview was closed
    void handleWindowClosed() {
        // So the next preview opens a new window.
        SPVFrame.previewFrame = null;
    }

    int getPageIndex() {
        return pageIndex;
    }

    void setPageIndex(int index) {
        pageIndex = index;
    }

    int getPageCount() {
        // Laid out again on each call, so a changed page setup shows.
        layout(PagePrinter.getPageFormat());
        return columns * rows;
    }

    // cuts the content into pages of this format, scaled as the page setup says
    private void layout(PageFormat format) {
        PageSetupDialog setup = SPVFrame.getPageSetup();
        double width = format.getImageableWidth();
        // The header line comes out of every page's height.
        double height = format.getImageableHeight() - (setup.isPrintHeader() ? HEADER_HEIGHT : 0);
        // At least 1, so an unsized component never divides by zero.
        double contentWidth = Math.max(1, content.getWidth());
        double contentHeight = Math.max(1, content.getHeight());
        headerHeight = columnHeader == null ? 0 : columnHeader.getHeight();
        String mode = setup.getScaleMode();
        if (mode.equals(Messages.localize("pagesetup.scalePercent"))) {
            // At least 1 percent; 100 gives a scale of 1.0.
            scale = Math.max(1, setup.getScalePercent()) / 100.0;
        } else if (mode.equals("tall")) {
            // Fits the content's height into the pages tall, each also holding the column header.
            // Example: height 700, content 2000, 2 pages, header 20 give 700 / 1020 ≈ 0.686.
            scale = height / (contentHeight / Math.max(1, setup.getPagesTall()) + headerHeight);
        } else {
            // Fits the content's width into the pages wide. Example: 2 pages of 500 over 2500 give
            // 0.4.
            scale = Math.max(1, setup.getPagesWide()) * width / contentWidth;
        }
        sliceWidth = Math.max(1, width / scale);
        // In content units, less the column header repeated on each page.
        sliceHeight = Math.max(1, height / scale - headerHeight);
        // a thousandth of a page over is rounding, not another page
        columns = Math.max(1, (int) Math.ceil(contentWidth / sliceWidth - 0.001));
        rows = Math.max(1, (int) Math.ceil(contentHeight / sliceHeight - 0.001));
    }

    // pages go across, then down; the preview passes no format
    @Override
    public int print(Graphics graphics, PageFormat format, int page) throws PrinterException {
        PageFormat pageFormat = format == null ? PagePrinter.getPageFormat() : format;
        // A copy, so font, colour and transforms never reach the caller's graphics.
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            // Painting is done on the event thread. invokeAndWait cannot be called from that
            // thread, hence the direct call.
            if (EventQueue.isDispatchThread()) {
                return paintPage(g, pageFormat, page);
            }
            int[] result = new int[1];
            EventQueue.invokeAndWait(() -> result[0] = paintPage(g, pageFormat, page));
            return result[0];
        } catch (Exception e) {
            // Any failure, including an interrupted wait, reaches the print system as a
            // PrinterException.
            throw new PrinterException(e.toString());
        } finally {
            g.dispose();
        }
    }

    private int paintPage(Graphics2D g, PageFormat format, int page) {
        // Laid out for this format, which can differ from the preview's.
        layout(format);
        if (page < 0 || page >= columns * rows) {
            return NO_SUCH_PAGE;
        }
        PageSetupDialog setup = SPVFrame.getPageSetup();
        double x = format.getImageableX();
        double y = format.getImageableY();
        g.setColor(Color.BLACK);
        // The whole imageable area, taken before y moves below the header line.
        Rectangle2D border = new Rectangle2D.Double(x, y, format.getImageableWidth(), format.getImageableHeight());
        if (setup.isPrintHeader()) {
            String text = MessageFormat.format(Messages.localize("print.header"),
                    project.isOpen() ? project.getTitle() : "", page + 1, columns * rows);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 9));
            FontMetrics metrics = g.getFontMetrics();
            double left = setup.getHeaderAlignment().equals(Messages.localize("pagesetup.alignCenter"))
                    ? (format.getImageableWidth() - metrics.stringWidth(text)) / 2 : 4;
            g.drawString(text, (float) (x + left), (float) (y + 4 + metrics.getAscent()));
            y += HEADER_HEIGHT;
        }
        // With 3 columns, page 4 is column 1 of row 1.
        int column = page % columns;
        int row = page / columns;
        // Its own copy, disposed in paintSlice, so its transforms and clip do not reach the
        // border.
        paintSlice((Graphics2D) g.create(), x, y, column, row);
        // the border goes over the content's background
        if (setup.isPrintBorders()) {
            g.setColor(Color.BLACK);
            g.draw(border);
        }
        return PAGE_EXISTS;
    }

    // the part of the content on the page at this column and row, from (x, y)
    private void paintSlice(Graphics2D g, double x, double y, int column, int row) {
        g.translate(x, y);
        g.scale(scale, scale);
        // One slice in content units, with room for the header above it.
        g.clip(new Rectangle2D.Double(0, 0, sliceWidth, headerHeight + sliceHeight));
        if (columnHeader != null) {
            Graphics2D header = (Graphics2D) g.create();
            header.clip(new Rectangle2D.Double(0, 0, sliceWidth, headerHeight));
            // Shifted by the same column as the content, so the header lines up over its cells.
            header.translate(-column * sliceWidth, 0);
            // The header is cut at the content's right edge.
            header.clip(new Rectangle2D.Double(0, 0, content.getWidth(), headerHeight));
            columnHeader.print(header);
            header.dispose();
        }
        // Puts the content below the header and moves it left and up past the slices on earlier
        // pages.
        g.translate(-column * sliceWidth, headerHeight - row * sliceHeight);
        // In the shifted coordinates, this is exactly this page's slice.
        g.clip(new Rectangle2D.Double(column * sliceWidth, row * sliceHeight, sliceWidth, sliceHeight));
        content.print(g);
        g.dispose();
    }
}
