package com.brabeza.timeline;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The part of the main window that shows one view at a time.
 */
class ViewManager extends JPanel {

    private DetailContainer currentView;

    ViewManager() {
        super(new BorderLayout());
    }

    DetailContainer getCurrentView() {
        return currentView;
    }

    void showView(DetailContainer view) {
        removeAll();
        currentView = view;
        add(view.getComponent(), BorderLayout.CENTER);
        if (SPVFrame.mainFrame != null) {
            SPVFrame.mainFrame.actionPanel.showSelected(view.getTabIndex());
        }
        revalidate();
        repaint();
    }
}
