package com.brabeza.timeline;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import com.brabeza.Task;
import com.brabeza.spv.data.shadowData.SPVProjectData;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;
import com.brabeza.spv.data.shadowData.TimelineData;

/**
 * The timeline's choices for the open project: its dates, the tasks it shows, which way it
 * runs and whether its bars show their dates. Each change is told to the listeners and, where
 * the user made it, kept in the file beside the project (TimelineData).
 */
class AppSettings {

    // flags of the build, false
    static boolean useDefaults, flowFlag;

    /**
     * The one instance every view shares, made when the class loads.
     */
    private static final AppSettings instance = new AppSettings();

    private final List<DateRangeListener> listeners = new ArrayList<DateRangeListener>();
    private Date start, finish;
    /**
     * The vector given to setSelectedTasks is kept as it is, so a later change to it by the caller
     * shows here and in what is saved next.
     */
    private Vector<Task> selected = new Vector<Task>();
    private Orientation orientation = Orientation.getDefaultOrientation();
    private boolean showDates;

    static AppSettings getInstance() {
        return instance;
    }

    // the timeline's choices kept for the open project; made when asked to and there are none
    static TimelineData getTimelineData(boolean create) {
        ShadowDataFileManager files = ShadowDataFileManager.getInstance();
        if (create && files.getProjectData() == null) {
            files.setProjectData(new SPVProjectData());
        }
        // Safe without create only because the && stops before getProjectData() is called; with
        // create, the line above has made the project data.
        if (create && files.getProjectData().getTimeline() == null) {
            files.getProjectData().setTimeline(new TimelineData());
        }
        // Without create, this is null when the project has no kept data or no timeline.
        return files.getProjectData() == null ? null : files.getProjectData().getTimeline();
    }

    void addDateRangeListener(DateRangeListener listener) {
        listeners.add(listener);
    }

    void setDateRange(Date start, Date finish, boolean save) {
        this.start = start;
        this.finish = finish;
        changed(save);
    }

    // the tasks the timeline shows (HoldingSelectionDialog's SelectionManager.applySelection and select)
    void setSelectedTasks(Vector<Task> tasks, boolean save) {
        selected = tasks;
        changed(save);
    }

    Vector<Task> getSelectedTasks() {
        return selected;
    }

    Orientation getOrientation() {
        return orientation;
    }

    // the chart turns: a landscape chart is wider than high, a portrait one higher than wide
    void setOrientation(Orientation orientation, boolean save) {
        this.orientation = orientation;
        int width = AppContext.getWidthSetting().getIntValue();
        int height = AppContext.getHeightSetting().getIntValue();
        // A square chart counts as landscape. For portrait, swapping two equal sides changes
        // nothing. Example: LANDSCAPE at 600 x 800 becomes 800 x 600.
        if ((orientation == Orientation.LANDSCAPE) != (width >= height)) {
            AppContext.getWidthSetting().setValue(height);
            AppContext.getHeightSetting().setValue(width);
        }
        changed(save);
    }

    // the orientation of this name (the toolbar's key), kept when asked to
    void setOrientation(String key, boolean save) {
        setOrientation(Orientation.valueOf(key), save);
    }

    boolean isShowDates() {
        return showDates;
    }

    // whether the bars show their dates, as read for the project
    void restoreShowDates(boolean shown) {
        // Not saved, so reading a project never writes its file back; the listeners are still
        // told.
        showDates = shown;
        changed(false);
    }

    // the user ticked or cleared the toolbar's check box
    void setShowDates(boolean shown) {
        // Only a real change is told and saved.
        if (shown != showDates) {
            showDates = shown;
            changed(true);
        }
    }

    private void changed(boolean save) {
        // Goes over a copy, so a listener may add listeners while it is being told.
        for (DateRangeListener listener : new ArrayList<DateRangeListener>(listeners)) {
            // Listeners get only the dates, whatever changed.
            listener.setDates(start, finish);
        }
        if (!save) {
            return;
        }
        // With create, the data is never null here.
        TimelineData data = getTimelineData(true);
        Integer[] ids = new Integer[selected.size()];
        // The ids are in the order of the selected vector.
        for (int i = 0; i < ids.length; i++) {
            ids[i] = selected.get(i).getId();
        }
        // The whole state is written each time, not only the part that changed.
        data.setTaskIds(ids);
        data.setStartDate(start);
        data.setFinishDate(finish);
        data.setOrientation(orientation);
        data.setShowDates(showDates);
        try {
            ShadowDataFileManager.getInstance().save();
        } catch (ShadowDataFileException e) {
            Logger.error(Messages.localize("timeline.saveFailed") + e.getMessage());
        }
    }
}
