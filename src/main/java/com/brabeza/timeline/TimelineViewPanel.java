/*
 * Shows an event's tasks as a timeline: this panel paints a date-range header and a chart, a
 * scroll pane holds a padded panel built from it, and the main window gets a wrapper with the
 * toolbar above that scroll pane. initialize must run first, since it builds the header, chart and
 * scroll pane and sizes them from the width, height, panel and toolbar settings. load picks the
 * tasks and date range from stored timeline data or from the event and hands them to AppSettings.
 * Later settings changes come back through onPropertyChanged, which recomputes the size and relays
 * out header and chart.
 */
package com.brabeza.timeline;

import com.brabeza.Event;
import com.brabeza.Task;
import com.brabeza.spv.data.shadowData.TimelineData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.datatransfer.Clipboard;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;

public class TimelineViewPanel extends JPanel implements DetailContainer, Refreshable, ScrollableView, RecordLoader, Listener {
    private JScrollPane scrollPane = null;
    private DateRangePanel header = null;
    private Vector<Task> selectedTasks = null;
    private Date startDate, finishDate;
    private OwnerHolder toolBar;
    private TimelineChart grid;
    /**
     * Set when a settings change zeroes the size, cleared once width and height are both non-zero
     * again.
     */
    private boolean pendingLayout = false;
    private int width, height;
    // what the main window shows: the toolbar over the scroll pane
    private final JPanel view = new JPanel(new BorderLayout());

    public void initialize() {
        toolBar = new OwnerHolder();

        // register so that getToolTipText(MouseEvent) supplies the tooltips of this panel
        ToolTipManager.sharedInstance().registerComponent(this);

        // Size must be known before the chart is built, because its height is the panel height
        // less the header, e.g. 600 less a 40-pixel header gives 560.
        updateWidth();
        updateHeight();

        setBackground(Color.white);

        header = new DateRangePanel();
        // The header is drawn in paintComponent and handles this panel's mouse and motion events
        // through these registrations.
        addMouseMotionListener(header);
        addMouseListener(header);

        // initialize Gantt chart control

        int chartHeight = height - header.getPanelHeight();
        grid = new TimelineChart(width, chartHeight, header.getPanelHeight(), this);

        PaddedPanel paddedPanel = new PaddedPanel(this, this);

        // create scroll panel to hold Gantt chart control
        scrollPane = new JScrollPane(paddedPanel);
        scrollPane.setBackground(Color.lightGray);
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        view.add(toolBar, BorderLayout.NORTH);
        view.add(scrollPane, BorderLayout.CENTER);

        // Changes to any of these four settings arrive in onPropertyChanged.
        AppContext.getWidthSetting().addListener(this);
        AppContext.getHeightSetting().addListener(this);
        AppContext.getPanelSetting().addListener(this);
        AppContext.getToolBarSetting().addListener(this);
    }

    private void updateWidth() {
        width = AppContext.getWidthSetting().getIntValue();
    }

    private void updateHeight() {
        // Usable height is the height setting less the edit panel and each visible toolbar, e.g.
        // 800 less a 150-pixel edit panel and two 30-pixel toolbars leaves 590; toolbar heights
        // count only when toolbars are shown at all.
        height = AppContext.getHeightSetting().getIntValue();

        // account for editing project data panel
        height -= SPVFrame.isEditPanelShown() ? SPVFrame.getEditPanelHeight() : 0;

        // account for toolbars
        ToolBarState toolBarState = new ToolBarState();
        if(toolBarState.areToolBarsShown()) {
            height -= toolBarState.isFirstToolBarVisible()? toolBarState.getFirstToolBarHeight() : 0;
            height -= toolBarState.isSecondToolBarVisible()? toolBarState.getSecondToolBarHeight() : 0;
            height -= toolBarState.isThirdToolBarVisible()? toolBarState.getThirdToolBarHeight() : 0;
        }
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(width, height);
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(width, height);
    }

    @Override
    public void paintComponent(Graphics g) {
        setBackground(Color.WHITE);
        super.paintComponent(g);

        // Header and chart share this Graphics; the chart is painted after the header, so it draws
        // over any overlap.
        header.paintComponent(g);
        grid.paintComponent(g);
    }

    public JComponent getComponent() {
        return view;
    }

    public int getTabIndex() {
        return 11;
    }

    public JComponent getScrollPane() {
        return scrollPane;
    }

    public void load(Event event) throws OutOfMemoryError, Exception {
        grid.clear();

        TimelineData data = AppSettings.getTimelineData(false);

        // Without stored data the event's defaults apply; with data the stored selection and range
        // are loaded, and when useDefaults is set applyDefaults then overrides them.
        if (data == null) {
            applyDefaults(event);
        } else {
            loadFiltered(data, event);

            if (AppSettings.useDefaults) {
                applyDefaults(event);
            }
        }

        // set header text
        header.setLabelText(event.getTitle());

        AppSettings.getInstance().setDateRange(startDate, finishDate, false);

        AppSettings.getInstance().setSelectedTasks(selectedTasks, false);
    }

    private void applyDefaults(Event event) {
        selectVisibleTasks(event);

        startDate = event.getStartDate();
        finishDate = event.getFinishDate();

        AppSettings.getInstance().setOrientation(Orientation.getDefaultOrientation(), false);
    }

    private void selectVisibleTasks(Event event) {
        boolean useDefaults = AppSettings.useDefaults;

        selectedTasks = new Vector<Task>();

        for (Task t : (LinkedList<Task>) (LinkedList) event.getTasks()) {
            // Attribute 11 must hold a Boolean; tasks where it is true are selected in event
            // order.
            if ((Boolean) t.getAttribute(11)) {
                selectedTasks.add(t);
            }

            // With useDefaults set the loop ends after the first task, so at most that task can be
            // selected.
            if (useDefaults) {
                break;
            }
        }
    }

    private void loadFiltered(TimelineData data, Event event) {
        boolean useDefaults = AppSettings.useDefaults;

        // Labeled blocks choose the path: break tasks skips the id filter, break dates skips the
        // date choice, and return ends once a stored range is applied; every path restores
        // show-dates and orientation from data.
        dates:
        {
            tasks:
            {
                if (data.getTaskIds() == null) {
                    // create a list of all tasks
                    selectVisibleTasks(event);

                    if (!useDefaults) {
                        break tasks;
                    }
                }

                // tasks come directly from the stored timeline data
                selectedTasks = new Vector<>(data.getTaskIds().length);

                // shortcut to see if task should be included:
                List list = Arrays.asList(data.getTaskIds());

                // Selection keeps the event's task order, and stored ids with no matching event
                // task are dropped.
                for (Task t : (LinkedList<Task>) (LinkedList) event.getTasks()) {
                    // With useDefaults set, the first task jumps past the date choice and leaves
                    // selectedTasks empty; load's later applyDefaults replaces it.
                    if (useDefaults) {
                        break dates;
                    }

                    if (list.contains(t.getId())) {
                        selectedTasks.add(t);
                    }

                    if (useDefaults) {
                        break;
                    }
                }
            }

            // the stored range is used only when both start and finish are set
            if (data.getStartDate() != null && data.getFinishDate() != null) {
                startDate = data.getStartDate();
                finishDate = data.getFinishDate();
                Orientation orientation = data.getOrientation();
                AppSettings.getInstance().restoreShowDates(data.isShowDates());
                AppSettings.getInstance().setOrientation(orientation, false);

                return;
            }

            // otherwise fall back to the event's start and finish
            startDate = event.getStartDate();
            finishDate = event.getFinishDate();
        }

        // Reached by break dates or after the event range fallback; with useDefaults the stored
        // dates replace the range even when one of them is null.
        if (useDefaults) {
            startDate = data.getStartDate();
            finishDate = data.getFinishDate();
        }

        Orientation orientation = data.getOrientation();
        AppSettings.getInstance().restoreShowDates(data.isShowDates());
        AppSettings.getInstance().setOrientation(orientation, false);
    }

    public JToolBar[] getToolBars() {
        return new JToolBar[]{toolBar};
    }

    public void copyToClipboard() {
        Clipboard clipboard = SPVFrame.mainFrame.getToolkit().getSystemClipboard();
        ClipboardExporter exporter = new ClipboardExporter();
        exporter.exportToClipboard(this, clipboard, TransferHandler.COPY);
    }

    public void reset() {
    }

    public void onPropertyChanged(PropertyBase parent, String propName, String namedValue) {
        // The first change in a burst zeroes the size; layout waits until the recomputed width and
        // height are both non-zero, e.g. a width setting of 0 holds it back until a later change
        // supplies a value.
        if (!pendingLayout) {
            pendingLayout = true;
            width = 0;
            height = 0;
        }
        updateWidth();
        updateHeight();

        if (width != 0 && height != 0) {
            pendingLayout = false;
            applyLayout();
        }
    }

    public void applyLayout() {
        setPreferredSize(new Dimension(width, height));
        setSize(new Dimension(width, height));
        setMaximumSize(new Dimension(width, height));

        header.setWidth(width);
        header.setRepaint(true);

        // The chart gets the height left below the header; refresh and the redraw flag let it
        // rebuild before repaint, and invalidate asks the containers to lay out again.
        int chartHeight = height - header.getPanelHeight();

        grid.setChartWidth(width);
        grid.setChartHeight(chartHeight);
        grid.refresh();
        grid.setNeedsRedraw(true);

        invalidate();
        repaint();
    }

    // is called by Swing when hovering over this panel; the header or the chart
    // under the mouse pointer supplies the text
    @Override
    public String getToolTipText(MouseEvent e) {
        String retVal = null;

        // The header is checked first, so it wins where bounds overlap; outside both, null means
        // no tooltip is shown.
        if (header.getBounds().contains(e.getPoint())) {
            retVal = header.getToolTipText(e);
        } else if (grid.getBounds().contains(e.getPoint())) {
            retVal = grid.getToolTipText(e);
        }

        return retVal;
    }

    public void onTaskChanged(Task task) {

    }

    public static Font getLabelFont() {
        // Static, so callers get the 13-point label font without a panel instance.
        return DesktopUtils.getFont().deriveFont(13.0f);
    }
}
