package com.brabeza.timeline;

import javax.swing.JComponent;

/**
 * A view of the main window.
 */
interface DetailContainer {

    JComponent getComponent();

    // the id that requests to the view name it by (SPVFrame.post)
    int getTabIndex();
}
