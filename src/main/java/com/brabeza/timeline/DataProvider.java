package com.brabeza.timeline;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JToolBar;

import com.brabeza.CellHandler;
import com.brabeza.Entry;
import com.brabeza.Event;
import com.brabeza.RateSchedule;

/**
 * The resource graph (view 3): one resource at a time, its load in each day, 3 days,
 * week or month as a percent of its working time, the part above 100 in red. The
 * slider, or the mouse wheel over the graph, picks the resource.
 */
class DataProvider implements DetailContainer, LevelControl, RecordLoader, TimelineView {

    // a flag of the build, 0
    static int flag;

    /**
     * Stays at 0 to 0 until load sets its maximum to one less than the number of resources.
     */
    final JSlider slider = new JSlider(0, 0, 0);
    private final JLabel resourceName = new JLabel(" ");
    private final JPanel panel = new JPanel(new BorderLayout());
    // the range at the period shown: 0 day, 1 3 days, 2 week, 3 and 4 month
    private final TimelineRange range = new TimelineRange(0);
    private final LinkedList<CellHandler> rows = new LinkedList<CellHandler>();
    // for each resource, its load in percent at the start of each period it works in
    private final LinkedList<HashMap<Long, Integer>> pages = new LinkedList<HashMap<Long, Integer>>();
    private final LinkedList<Entry> items = new LinkedList<Entry>();
    private final TimelinePanel graph;
    // the dates over the graph
    private final UsageDateHeader header = new UsageDateHeader();

    DataProvider() {
        // With no project open, load reads the range later.
        if (SPVFrame.getModel().isOpen()) {
            refreshRange();
        }
        graph = new TimelinePanel(this);
        graph.setPainting(true);
        graph.addMouseWheelListener(new SpinnerWheelListener(this));
        // a new height or page draws the graph anew
        graph.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                refresh(true);
            }
        });
        slider.addChangeListener(e -> showPage());
        // The graph fits the height, so only the horizontal bar is shown.
        JScrollPane scrollPane = new JScrollPane(graph, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.getHorizontalScrollBar().addAdjustmentListener(new ScrollListener(this));
        scrollPane.setColumnHeaderView(header);
        slider.setMaximumSize(new Dimension(200, slider.getPreferredSize().height));

        JToolBar bar = ZoomAction.createBar(this);
        bar.addSeparator();
        bar.add(slider);
        bar.addSeparator();
        bar.add(resourceName);
        panel.add(bar, BorderLayout.NORTH);
        panel.add(scrollPane, BorderLayout.CENTER);
    }

    public JComponent getComponent() {
        return panel;
    }

    public int getTabIndex() {
        return 3;
    }

    // reads the project's range and resources and works out their pages
    void load(Event event) {
        // The range comes first, since pages are counted per period of it. The cache is reset
        // before buildPages sums from it.
        refreshRange();
        UsageCache.reset(event);
        rows.clear();
        rows.addAll(event.getResources());
        items.clear();
        items.addAll(event.getEntries());
        buildPages();
        header.update(range.getPeriod(), range.getScale().toDate(0), range.getEnd());
        // With no resources, the maximum stays 0.
        slider.setMaximum(Math.max(0, rows.size() - 1));
        graph.initColors();
        showPage();
    }

    private void buildPages() {
        pages.clear();
        for (CellHandler resource : rows) {
            HashMap<Long, Integer> page = new HashMap<Long, Integer>();
            RateSchedule schedule = resource.getSchedule();
            HashMap<?, ?> hours = UsageCache.sumBySite(resource, range.getPeriod());
            for (Map.Entry<?, ?> bucket : hours.entrySet()) {
                // Keys are the period starts as strings of milliseconds.
                long start = Long.parseLong((String) bucket.getKey());
                double worked = ((Measure) bucket.getValue()).getHours();
                double available = schedule == null ? 0 : schedule.totalBetween(start, nextPeriod(start)) / 60;
                // Periods with no work or no working time are left out, and this also guards the
                // division. A resource with no schedule gets an empty page.
                if (worked > 0 && available > 0) {
                    // Example: 12 hours worked and a totalBetween of 480 give 100 × 12 / 8 = 150.
                    page.put(start, (int) Math.round(100 * worked / available));
                }
            }
            // One page per resource, in the order of rows, so the slider value indexes both.
            pages.add(page);
        }
    }

    // the start of the period after the one starting then
    private long nextPeriod(long start) {
        GregorianCalendar next = new GregorianCalendar();
        next.setTimeInMillis(start);
        switch (range.getPeriod()) {
            // Calendar days, not 24-hour blocks of milliseconds, so daylight saving changes do not
            // shift the starts.
            case 0: next.add(Calendar.DATE, 1); break;
            case 1: next.add(Calendar.DATE, 3); break;
            case 2: next.add(Calendar.DATE, 7); break;
            // Periods 3 and 4 both step a month.
            default: next.add(Calendar.MONTH, 1); break;
        }
        return next.getTimeInMillis();
    }

    private void showPage() {
        // A space keeps the label's height when there are no resources.
        resourceName.setText(rows.isEmpty() ? " " : rows.get(getPageIndex()).getName());
        refresh(true);
    }

    public void refresh(boolean rebuild) {
        if (rebuild) {
            graph.setPainting(true);
        }
        graph.refresh();
    }

    public void shift(boolean in) {
        // The period stays within 0 to 4; zooming in lowers it.
        if (in ? range.getPeriod() > 0 : range.getPeriod() < 4) {
            range.setPeriod(range.getPeriod() + (in ? -1 : 1));
            // Range, then pages, then header, in the same order as load.
            refreshRange();
            buildPages();
            header.update(range.getPeriod(), range.getScale().toDate(0), range.getEnd());
            refresh(true);
        }
    }

    // the range at the period shown; the 3-day and week columns start on the day their
    // loads are counted from (UsageCache.advanceToStart), the usage tables' start
    private void refreshRange() {
        range.refreshRange();
        if (range.getPeriod() == 1 || range.getPeriod() == 2) {
            range.getScale().setOrigin(UsageDateHeader.getOrigin(), range.widthOf(new GregorianCalendar()));
        }
    }

    TimelineRange getRange() {
        return range;
    }

    LinkedList<CellHandler> getRows() {
        return rows;
    }

    LinkedList<HashMap<Long, Integer>> getPages() {
        return pages;
    }

    LinkedList<Entry> getItems() {
        return items;
    }

    int getPageIndex() {
        return slider.getValue();
    }

    // the top of the graph: 100, or the highest load above it
    int getTotal(HashMap<Long, Integer> page) {
        // The floor of 100 keeps the 100 line on a graph whose loads are all under it.
        int total = 100;
        for (int load : page.values()) {
            total = Math.max(total, load);
        }
        return total;
    }

    // the load between two lines of the grid: 20, and 20 more for each 200 above the first
    int getGridStep(int total) {
        // Examples: a total of 150 gives 20, 400 gives 40, 401 gives 60.
        return 20 * (int) Math.ceil(total / 200.0);
    }
}
