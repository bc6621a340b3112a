package com.brabeza.timeline;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import com.brabeza.Event;

/**
 * The dates over the usage views' time columns, one header cell for each day, 3 days,
 * week or month; and the range of dates those columns cover: from the start of the
 * open project's first week to the end of its last week.
 */
class UsageDateHeader extends JComponent {

    // the width of a time column
    static final int COLUMN_WIDTH = 40;

    private final CellRendererPane rendererPane = new CellRendererPane();
    private final JTable table = new JTable();
    private final ArrayList<Date> columns = new ArrayList<Date>();
    private int level;

    UsageDateHeader() {
        add(rendererPane);
        setToolTipText("");
    }

    // the first day of the columns, the start of the project's first week
    static Date getStart() {
        // Stepping back to the week's first day; a start already on it stays. For example, with
        // Monday weeks, a Wednesday start goes back to Monday.
        Event model = SPVFrame.getModel();
        GregorianCalendar day = new GregorianCalendar();
        day.setTime(model.getStartDate());
        CalendarUtil.truncate(day, false);
        while (day.get(Calendar.DAY_OF_WEEK) != model.getFirstDayOfWeek()) {
            day.add(Calendar.DATE, -1);
        }
        return day.getTime();
    }

    // the end of the columns, the end of the project's last week
    static Date getEnd() {
        Event model = SPVFrame.getModel();
        GregorianCalendar day = new GregorianCalendar();
        day.setTime(model.getFinishDate());
        CalendarUtil.truncate(day, false);
        // The loop always moves at least a day, so the end is the first day of the next week and
        // is excluded. For example, with Monday weeks, a Monday finish ends on the following
        // Monday.
        do {
            day.add(Calendar.DATE, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) != model.getFirstDayOfWeek());
        return day.getTime();
    }

    // the day the 3-day and week columns are counted from
    static Date getOrigin() {
        return getStart();
    }

    // lists the columns of a level (0 day, 1 3 days, 2 week, 3 and 4 month) as the time tables make them
    void update(int level) {
        boolean open = SPVFrame.getModel().isOpen();
        update(level, open ? getStart() : null, open ? getEnd() : null);
    }

    // the columns of a level from a start until an end; none without them
    void update(int level, Date start, Date until) {
        this.level = level;
        columns.clear();
        if (start != null) {
            GregorianCalendar day = new GregorianCalendar();
            day.setTime(start);
            long end = until.getTime();
            // The end is exclusive: a column is made only for dates before it.
            while (day.getTimeInMillis() < end) {
                // Each column is truncated as it is made; month levels truncate to the month, so a
                // start in mid-month gives a column for that whole month.
                CalendarUtil.truncate(day, level >= 3);
                columns.add(day.getTime());
                if (level >= 3) {
                    day.add(Calendar.MONTH, 1);
                } else {
                    // The 3-day and week columns are counted from the start by adding days.
                    day.add(Calendar.DATE, level == 0 ? 1 : level == 1 ? 3 : 7);
                }
            }
        }
        revalidate();
        repaint();
    }

    private TableCellRenderer getRenderer() {
        return SPVFrame.mainFrame.getDefaultHeaderRenderer();
    }

    private Component getCell(int column) {
        // Column -1 gives a sample cell, so the height is known even with no columns.
        String text = column < 0 ? "X" : new SimpleDateFormat(getPattern()).format(columns.get(column));
        return getRenderer().getTableCellRendererComponent(table, text, false, false, -1, column);
    }

    // day and month, or month and year, in the order and with the separator of the settings
    private String getPattern() {
        String separator = AppContext.getDateSeparator().getValue();
        boolean dayFirst = AppContext.getDateOrder().getValue().startsWith("D");
        // Month levels show month and year, with the year first when the date order starts with Y.
        if (level >= 3) {
            return AppContext.getDateOrder().getValue().startsWith("Y") ? "yy" + separator + "MM" : "MM" + separator + "yy";
        }
        return dayFirst ? "dd" + separator + "MM" : "MM" + separator + "dd";
    }

    @Override
    public Dimension getPreferredSize() {
        // as high as the headers of the table beside it
        return new Dimension(columns.size() * COLUMN_WIDTH, getCell(-1).getPreferredSize().height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        for (int i = 0; i < columns.size(); i++) {
            rendererPane.paintComponent(g, getCell(i), this, i * COLUMN_WIDTH, 0, COLUMN_WIDTH, getHeight(), true);
        }
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        // A point past the last column has no tooltip.
        int column = event.getX() / COLUMN_WIDTH;
        if (column >= columns.size()) {
            return null;
        }
        return DateFormats.formatWithSystemPattern(columns.get(column));
    }
}
