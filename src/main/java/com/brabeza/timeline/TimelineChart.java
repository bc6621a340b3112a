/*
 * Draws the selected tasks that overlap the range given by setDates, which the constructor
 * registers for with AppSettings. paintComponent works under a transform that moves it below the
 * header and, in portrait, turns it a quarter turn, so its drawing code always lays dates along x
 * over a length and rows along y. Each filled mark is stored in drawn after the same transform,
 * and getToolTipText tests the mouse against those shapes, so a tooltip finds only what the last
 * paint drew. The size setters take effect on the next paint.
 */
package com.brabeza.timeline;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import com.brabeza.Task;

/**
 * The timeline's chart, under its header: the tasks chosen for it between its dates, one
 * to a row under an axis of dates, milestones as diamonds and the others as bars. A
 * portrait timeline turns the chart so that the dates run down. TimelineViewPanel paints it
 * into its own area.
 */
class TimelineChart extends JComponent implements DateRangeListener {

    /**
     * MARGIN pads each end of the axis; ROW is the most a row takes and BAR the bar's thickness at
     * that row height, scaled as row * BAR / ROW.
     */
    private static final int MARGIN = 20, AXIS = 24, ROW = 24, BAR = 14;
    private static final Color AXIS_COLOR = new Color(0xD6E4F5), BAR_COLOR = new Color(0x4A7EBB);

    private final TimelineViewPanel owner;
    /**
     * the header height: the chart starts this far down in the owner, both in getBounds and in the
     * paint transform.
     */
    private final int top;
    private int chartWidth, chartHeight;
    private Date start, finish;
    // where each task was drawn, in the owner's coordinates, for its tooltip
    final Map<Shape, Task> drawn = new LinkedHashMap<Shape, Task>();

    /**
     * the dates stay null until setDates is called, so nothing is drawn before then.
     */
    TimelineChart(int width, int height, int headerHeight, TimelineViewPanel owner) {
        this.chartWidth = width;
        this.chartHeight = height;
        this.top = headerHeight;
        this.owner = owner;
        AppSettings.getInstance().addDateRangeListener(this);
    }

    /**
     * with no dates, paintComponent draws nothing until setDates is called again.
     */
    void clear() {
        drawn.clear();
        start = null;
        finish = null;
    }

    void setChartWidth(int width) {
        chartWidth = width;
    }

    void setChartHeight(int height) {
        chartHeight = height;
    }

    void refresh() {
        drawn.clear();
    }

    // the owner is laid out again in its scroll pane, and painted
    void setNeedsRedraw(boolean redraw) {
        if (redraw) {
            owner.revalidate();
            owner.repaint();
        }
    }

    /**
     * repaints the owner, not this component, since the owner paints the chart into its own area.
     */
    public void setDates(Date start, Date finish) {
        this.start = start;
        this.finish = finish;
        owner.repaint();
    }

    @Override
    public Rectangle getBounds() {
        return new Rectangle(0, top, chartWidth, chartHeight);
    }

    @Override
    public void paintComponent(Graphics g) {
        drawn.clear();
        // a finish not after the start would make the span in xOf zero or negative, so nothing is
        // drawn.
        if (start == null || finish == null || !finish.after(start)) {
            return;
        }
        boolean portrait = AppSettings.getInstance().getOrientation() == Orientation.PORTRAIT;
        AffineTransform place = AffineTransform.getTranslateInstance(0, top);
        int length = chartWidth, across = chartHeight;
        // the translate and quarter turn map a chart point (x, y) to (chartWidth - y, top + x):
        // dates run down and rows stack from the right, and length and across swap to match.
        if (portrait) {
            place.translate(chartWidth, 0);
            place.rotate(Math.PI / 2);
            length = chartHeight;
            across = chartWidth;
        }
        // a copy, so the transform, font and hints stay off the caller's Graphics until dispose.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.transform(place);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setFont(TimelineViewPanel.getLabelFont().deriveFont(11f));
        FontMetrics metrics = g2.getFontMetrics();

        // the axis, with five dates along it
        int axisY = metrics.getHeight() + 4;
        g2.setColor(AXIS_COLOR);
        g2.fillRect(MARGIN, axisY, length - 2 * MARGIN, AXIS);
        for (int i = 0; i <= 4; i++) {
            // multiplying before dividing by 4 keeps the ticks exact: over 8 days, i = 2 is start
            // plus 4 days.
            Date date = new Date(start.getTime() + (finish.getTime() - start.getTime()) * i / 4);
            int x = xOf(date, length);
            String text = DateFormats.formatDefault(date);
            // centres the label on its tick but keeps it between 0 and length minus its width: at
            // x = 20 with a 60-pixel label, 20 - 30 = -10 becomes 0.
            int textX = Math.max(0, Math.min(length - metrics.stringWidth(text), x - metrics.stringWidth(text) / 2));
            g2.setColor(Color.gray);
            g2.drawLine(x, axisY, x, axisY + AXIS);
            g2.setColor(Color.black);
            g2.drawString(text, textX, axisY - 4);
        }

        List<Task> inRange = new ArrayList<Task>();
        for (Object value : AppSettings.getInstance().getSelectedTasks()) {
            Task task = (Task) value;
            Date from = (Date) task.getAttribute(2), to = (Date) task.getAttribute(3);
            // a task without both dates is skipped; one touching either end of the range, ends
            // included, is kept.
            if (from != null && to != null && !to.before(start) && !from.after(finish)) {
                inRange.add(task);
            }
        }
        int y = axisY + AXIS + 10;
        // the rows share the height there is when they do not fit at ROW each
        int row = Math.max(2, Math.min(ROW, (across - y) / Math.max(1, inRange.size()))), bar = row * BAR / ROW;
        for (Task task : inRange) {
            Date from = (Date) task.getAttribute(2), to = (Date) task.getAttribute(3);
            Shape mark;
            // a task reaching outside the range is cut off at the margins.
            int x1 = Math.max(MARGIN, xOf(from, length));
            int x2 = Math.min(length - MARGIN, xOf(to, length));
            // a task whose finish is not after its start is drawn as a diamond as well.
            if (Boolean.TRUE.equals(task.getAttribute(11)) || !to.after(from)) {
                Path2D.Float diamond = new Path2D.Float();
                diamond.moveTo(x1, y);
                diamond.lineTo(x1 + bar / 2f, y + bar / 2f);
                diamond.lineTo(x1, y + bar);
                diamond.lineTo(x1 - bar / 2f, y + bar / 2f);
                diamond.closePath();
                mark = diamond;
                // the label then starts past the diamond's right point.
                x2 = x1 + bar / 2;
                g2.setColor(Color.darkGray);
            } else {
                // at least 2 wide, so a very short task still shows.
                mark = new Rectangle(x1, y, Math.max(2, x2 - x1), bar);
                g2.setColor(BAR_COLOR);
            }
            g2.fill(mark);
            g2.setColor(Color.black);
            g2.drawString(label(task, AppSettings.getInstance().isShowDates()), x2 + 4, y + bar - 2);
            // the untransformed mark would miss the mouse once the header offset or portrait turn
            // applies.
            drawn.put(place.createTransformedShape(mark), task);
            y += row;
        }
        g2.dispose();
    }

    /**
     * straight proportion of elapsed time: with length 540, a 10-day span and a date 5 days in, 20
     * + 5 * 500 / 10 = 270.
     */
    private int xOf(Date date, int length) {
        return MARGIN + (int) ((date.getTime() - start.getTime()) * (length - 2 * MARGIN) / (finish.getTime() - start.getTime()));
    }

    // the task's name, with its dates when asked for
    private static String label(Task task, boolean withDates) {
        // String.valueOf gives "null" for a missing name.
        String name = String.valueOf(task.getAttribute(1));
        return withDates ? name + "  " + DateFormats.formatDefault((Date) task.getAttribute(2))
            + " - " + DateFormats.formatDefault((Date) task.getAttribute(3)) : name;
    }

    /**
     * the first stored shape holding the point, in paint order, gives the tooltip with dates;
     * outside every mark there is none.
     */
    @Override
    public String getToolTipText(MouseEvent e) {
        for (Map.Entry<Shape, Task> mark : drawn.entrySet()) {
            if (mark.getKey().contains(e.getPoint())) {
                return label(mark.getValue(), true);
            }
        }
        return null;
    }
}
