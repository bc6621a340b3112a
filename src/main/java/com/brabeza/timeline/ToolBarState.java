package com.brabeza.timeline;

/**
 * The main window's toolbars over the views, which the timeline leaves room for: the main
 * toolbar and the views toolbar. There is no third; a view's own toolbar is inside the view.
 */
class ToolBarState {

    boolean areToolBarsShown() {
        return AppContext.getToolBarSetting().getBooleanValue();
    }

    boolean isFirstToolBarVisible() {
        return SPVFrame.mainFrame.actionPanel.isVisible();
    }

    int getFirstToolBarHeight() {
        return SPVFrame.mainFrame.actionPanel.getPreferredSize().height;
    }

    boolean isSecondToolBarVisible() {
        return SPVFrame.mainFrame.actionPanel.viewBar.isVisible();
    }

    int getSecondToolBarHeight() {
        return SPVFrame.mainFrame.actionPanel.viewBar.getPreferredSize().height;
    }

    boolean isThirdToolBarVisible() {
        return false;
    }

    int getThirdToolBarHeight() {
        return 0;
    }
}
