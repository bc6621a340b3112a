package com.brabeza.timeline;

/**
 * A view that reads its content from the open project (the toolbar's refresh and reload).
 */
interface RecordLoader extends DetailContainer {

    // draws the view again from what it has read (RefreshAction)
    default void refresh() {
        getComponent().revalidate();
        getComponent().repaint();
    }

    // the views are read again from the open project, this one shown again (ExecuteAction)
    default void load() {
        SPVFrame.mainFrame.refreshData();
    }

    // StopAllAction: the view reads the project on the event thread, so nothing is left running to stop
    default void stopAll() {
    }
}
