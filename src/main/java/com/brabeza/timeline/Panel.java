/*
 * Drives the print preview from a Dataset that holds the page count and the current page index.
 * Each step button and setData goes through rebuild, which pulls the index back into range and
 * updates the label and the previous and next buttons. Refresh also lays out the MainWindow's
 * panel again before the window repaints.
 */
package com.brabeza.timeline;

import java.awt.Component;
import java.awt.Window;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The print preview's left column: which page shows, the buttons that step through
 * the pages, lay them out again from the view and the page setup, and print them.
 */
class Panel extends JPanel {

    private Dataset data;
    private final JLabel pageLabel = new JLabel();
    private final FixedSizeButton previous;
    private final FixedSizeButton next;

    Panel(Dataset data) {
        this.data = data;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(pageLabel);
        add(Box.createVerticalStrut(10));
        FixedSizeButton first = new FixedSizeButton(this, Messages.localize("preview.first"));
        first.addActionListener(new SelectionListener(this));
        previous = new FixedSizeButton(this, Messages.localize("preview.previous"));
        // These lambdas read this.data when pressed, so after setData they step through the new
        // dataset. The index is not checked here, because rebuild clamps it.
        previous.addActionListener(e -> setPageIndex(this.data.getPageIndex() - 1));
        next = new FixedSizeButton(this, Messages.localize("preview.next"));
        next.addActionListener(e -> setPageIndex(this.data.getPageIndex() + 1));
        FixedSizeButton refresh = new FixedSizeButton(this, Messages.localize("preview.refresh"));
        refresh.addActionListener(new PreviewRefreshListener(this));
        FixedSizeButton print = new FixedSizeButton(this, Messages.localize("action.print"));
        print.addActionListener(e -> PagePrinter.print());
        for (Component button : new Component[] {first, previous, next, refresh, print}) {
            add(button);
            add(Box.createVerticalStrut(5));
        }
        add(Box.createVerticalGlue());
        // Runs last, because rebuild needs the previous and next buttons to exist.
        rebuild();
    }

    // shows this page
    void setPageIndex(int pageIndex) {
        data.setPageIndex(pageIndex);
        rebuild();
        repaintWindow();
    }

    static void refresh(Panel panel) {
        panel.refresh();
    }

    // lays the pages out again, for a changed view or page setup, and shows them
    void refresh() {
        rebuild();
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window instanceof MainWindow) {
            ((MainWindow) window).panel.invalidate();
            window.validate();
        }
        repaintWindow();
    }

    // the page number and which steps there are
    void rebuild() {
        int count = data.getPageCount();
        // Clamps the index to 0 through count - 1. For example, with 3 pages an index of 5 becomes
        // 2, so the label reads page 3 of 3 and the next button is disabled. With 0 pages the
        // index becomes max(0, -1) = 0 and both step buttons are disabled.
        data.setPageIndex(Math.max(0, Math.min(data.getPageIndex(), count - 1)));
        pageLabel.setText(MessageFormat.format(Messages.localize("preview.page"), data.getPageIndex() + 1, count));
        previous.setEnabled(data.getPageIndex() > 0);
        next.setEnabled(data.getPageIndex() < count - 1);
    }

    /**
     * The new dataset's index is clamped as well.
     */
    void setData(Dataset data) {
        this.data = data;
        rebuild();
    }

    private void repaintWindow() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.repaint();
        }
    }
}
