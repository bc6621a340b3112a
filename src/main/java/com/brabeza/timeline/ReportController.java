package com.brabeza.timeline;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.TransferHandler;
import javax.swing.table.TableColumn;

import com.brabeza.Event;

/**
 * The task usage view (id 9): on the left each task with its assignments under it
 * (RecordTable), on the right their hours per day, 3 days, week or month, both under
 * one vertical scroll bar, with the usage views' bar: zoom in and out, copy.
 */
class ReportController implements DetailContainer, LevelControl, RecordLoader {

    final RecordTable table = new RecordTable(this);
    /**
     * The hours model rows follow the task table's model.
     */
    final TaskUsageHoursModel hours = new TaskUsageHoursModel(table.model);
    private final JTable grid = new JTable(hours);
    private final UsageDateHeader header = new UsageDateHeader();
    private final JPanel panel = new JPanel(new BorderLayout());
    // 0 day, 1 3 days, 2 week, 3 and 4 month
    private int level = 0;

    ReportController() {
        // Columns come only from setLevel. Without this, a structure change in the model would
        // replace them.
        grid.setAutoCreateColumnsFromModel(false);
        grid.setRowHeight(19);
        grid.setGridColor(DesktopUtils.lightGrayColor);
        grid.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
        grid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        grid.setCellSelectionEnabled(true);
        // The dates header is shown as the scroll pane's column header instead.
        grid.setTableHeader(null);
        // a click in one table ends the selection in the other
        grid.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                table.clearSelection();
            }
        });

        JScrollPane tablePane = new JScrollPane(table);
        // The grid pane borrows this pane's vertical bar, so both tables scroll together. Both
        // horizontal bars always show, so both panes lose the same height to them.
        tablePane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        tablePane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        JPanel gridPanel = new JPanel(new BorderLayout());
        // Placed WEST, so the grid keeps its own width instead of stretching.
        gridPanel.add(grid, BorderLayout.WEST);
        JScrollPane gridPane = new JScrollPane(gridPanel);
        gridPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        gridPane.setColumnHeaderView(header);
        gridPane.setVerticalScrollBar(tablePane.getVerticalScrollBar());
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tablePane, gridPane);
        split.setResizeWeight(0.5);
        split.setDividerLocation(500);

        JToolBar bar = ZoomAction.createBar(this);
        CopyAction copy = new CopyAction(Messages.localize("action.copy"), this::copySelection);
        bar.add(copy);
        // Registered under "copy" in both tables, so the copy key runs copySelection whichever
        // table has focus.
        table.getActionMap().put("copy", copy);
        grid.getActionMap().put("copy", copy);
        panel.add(bar, BorderLayout.NORTH);
        panel.add(split, BorderLayout.CENTER);
    }

    public JComponent getComponent() {
        return panel;
    }

    public int getTabIndex() {
        return 9;
    }

    // reads the open project's tasks and their hours at the level shown
    void load(Event event) {
        // The cache is reset before the model reloads, and the columns are rebuilt last, at the
        // level already shown.
        UsageCache.reset(event);
        table.model.onModelChanged(event, null);
        table.model.fireTableDataChanged();
        setLevel(level);
    }

    // the hours of the level's periods, and a column for each
    private void setLevel(int level) {
        this.level = level;
        hours.clearBuilt(null);
        hours.rebuildColumns(level);
        // Every old column is removed before adding one per period, each COLUMN_WIDTH wide and
        // sharing one renderer.
        while (grid.getColumnCount() > 0) {
            grid.removeColumn(grid.getColumnModel().getColumn(0));
        }
        DateCellRenderer renderer = new DateCellRenderer(hours);
        for (int i = 0; i < hours.getColumnCount(); i++) {
            grid.addColumn(new TableColumn(hours.columnAt(i).modelIndex, UsageDateHeader.COLUMN_WIDTH, renderer, null));
        }
        header.update(level);
        reset();
    }

    public void shift(boolean in) {
        // Level runs from 0 to 4. Zooming in stops at 0 and zooming out stops at 4.
        if (in ? level > 0 : level < 4) {
            setLevel(in ? level - 1 : level + 1);
        }
    }

    // the rows shown changed: a task's rows were opened or closed
    void reset() {
        table.model.fireTableDataChanged();
        hours.fireTableDataChanged();
        table.revalidate();
        table.repaint();
    }

    // the toolbar's refresh draws the rows again
    public void refresh() {
        reset();
    }

    // the table of tasks, which takes the keys when the view is shown by ResetFocusAction
    JTable getFocusComponent() {
        return table;
    }

    // the time grid, whose selection a click in the table ends
    JTable getTable() {
        return grid;
    }

    // the selected cells of the table, else of the time grid, as tab-separated text
    void copySelection() {
        // The task table's selection wins whenever it has cells; otherwise the grid's selection is
        // used.
        if (table.getSelectedRowCount() > 0 && table.getSelectedColumnCount() > 0) {
            table.copySelection();
        } else if (grid.getSelectedRowCount() > 0 && grid.getSelectedColumnCount() > 0) {
            grid.getTransferHandler().exportToClipboard(grid, Toolkit.getDefaultToolkit().getSystemClipboard(), TransferHandler.COPY);
        } else {
            Logger.warn(Messages.localize("copy.nothing"));
        }
    }
}
