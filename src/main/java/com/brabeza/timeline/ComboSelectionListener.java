/*
 * Applies the time scale picked in the period combo box and then redraws, but only while
 * TimeScaleManager.flowCount is zero. Once SPVFrame.flowFlag is set, each event raises that
 * counter, so later selections no longer change the scale.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Listens for user selection to the contents of the period combo box.
 */
final class ComboSelectionListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        int count = TimeScaleManager.flowCount;
        final JComboBox combo = (JComboBox) e.getSource();
        TimeScale[] timescales = TimeScale.values();

        search: {
            for (TimeScale timescale : timescales) {
                // A non-zero count leaves the whole labeled block on the first timescale, so
                // neither setTimeScale nor refresh runs.
                if (count != 0) {
                    break search;
                }
                // Matching is by enum order: selected index 2 picks values()[2]. Index -1 matches
                // nothing, yet refresh below still runs.
                if (combo.getSelectedIndex() == timescale.ordinal()) {
                    TimeScaleManager.setTimeScale(timescale);
                    break;
                }
            }

            TimeScaleManager.refresh();
        }

        if (SPVFrame.flowFlag) {
            count++;
            TimeScaleManager.flowCount = count;
        }
    }
}
