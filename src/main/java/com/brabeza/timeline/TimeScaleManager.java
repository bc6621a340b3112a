package com.brabeza.timeline;

/**
 * The time scale picked in a period combo box (ComboSelectionListener).
 */
class TimeScaleManager {

    // a flag of the build, 0
    static int flowCount;

    private static TimeScale timeScale = TimeScale.DAY;

    static void setTimeScale(TimeScale scale) {
        timeScale = scale;
    }

    // the view on show is drawn again at the scale picked
    static void refresh() {
        SPVFrame.mainFrame.repaint();
    }
}
