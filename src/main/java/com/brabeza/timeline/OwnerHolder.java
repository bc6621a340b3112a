/*
 * Builds the timeline toolbar and keeps it in step with the stored timeline settings. The
 * orientation field and the check box start from defaults, and setDates replaces both with what
 * AppSettings holds once the toolbar is registered as its date range listener. The portrait button
 * and the listeners built with this toolbar change the orientation through the static helpers,
 * which then push it back into AppSettings.
 */
package com.brabeza.timeline;

import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JToolBar;

/**
 * The timeline's own toolbar: landscape or portrait, the tasks it shows, whether the bars
 * show their dates, and a copy of the timeline to the clipboard.
 */
class OwnerHolder extends JToolBar implements DateRangeListener {

    /**
     * Starts as LANDSCAPE until setDates reads the stored orientation.
     */
    private Orientation orientation = Orientation.getDefaultOrientation();
    private final JCheckBox checkBox = new JCheckBox(Messages.localize("timeline.showDates"));

    OwnerHolder() {
        setFloatable(false);
        add(new LandscapeAction(this, Messages.localize("timeline.landscape"), null));
        JButton portrait = new JButton(Messages.localize("timeline.portrait"));
        portrait.addActionListener(e -> {
            // A press while already in portrait does nothing, so nothing is written to the
            // settings again.
            if (isLandscape()) {
                setOrientation(this, Orientation.PORTRAIT);
                applyOrientation(this);
                // The key is the enum's name, such as "PORTRAIT".
                AppSettings.getInstance().setOrientation(getOrientationKey(this), true);
            }
        });
        add(portrait);
        addSeparator();
        JButton tasks = new JButton(Messages.localize("timeline.tasks"));
        tasks.addActionListener(new ExportActionListener(this));
        add(tasks);
        checkBox.addItemListener(new CheckBoxListener(this));
        add(checkBox);
        addSeparator();
        JButton copy = new JButton(Messages.localize("timeline.copy"));
        copy.addActionListener(e -> SPVFrame.getTimeline().copyToClipboard());
        add(copy);
        // Registers the toolbar with AppSettings so it can call setDates.
        AppSettings.getInstance().addDateRangeListener(this);
    }

    boolean isLandscape() {
        return orientation == Orientation.LANDSCAPE;
    }

    // the toolbar shows the choices read for the project
    public void setDates(Date start, Date finish) {
        // The dates themselves are not used; the call only re-reads the orientation and the
        // show-dates choice.
        orientation = AppSettings.getInstance().getOrientation();
        checkBox.setSelected(AppSettings.getInstance().isShowDates());
    }

    static JCheckBox getCheckBox(OwnerHolder owner) {
        return owner.checkBox;
    }

    static void setOrientation(OwnerHolder owner, Orientation orientation) {
        owner.orientation = orientation;
    }

    // the timeline turns to the orientation chosen
    static void applyOrientation(OwnerHolder owner) {
        AppSettings.getInstance().setOrientation(owner.orientation, false);
    }

    static String getOrientationKey(OwnerHolder owner) {
        return owner.orientation.name();
    }
}
