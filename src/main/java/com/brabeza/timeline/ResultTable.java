package com.brabeza.timeline;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.brabeza.ColumnInfo;
import com.brabeza.Event;
import com.brabeza.Priority;
import com.brabeza.Task;

public class ResultTable extends JTable {
    private TaskTableModel model;
    private CellRenderer columnRenderer;
    private int headerLevel;
    private String keyColumn;
    private static final String[] strings;

    static {
        strings = new String[]{decodeString("".toCharArray()), decodeString("".toCharArray())};
    }

    public ResultTable() {
        this.model = null;
        this.columnRenderer = null;
        this.headerLevel = 0;
        this.keyColumn = "";
        this.initTable(0);
    }

    public ResultTable(final int headerLevel) {
        this.model = null;
        this.columnRenderer = null;
        this.headerLevel = 0;
        this.keyColumn = "";
        this.initTable(headerLevel);
    }

    private void initTable(final int headerLevel) {
        this.model = new TaskTableModel();
        this.setAutoCreateColumnsFromModel(false);
        this.setModel(this.model);
        this.setRowHeight(19);
        this.setGridColor(DesktopUtils.lightGrayColor);
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.columnRenderer = new CellRenderer(this.model);
        this.getTableHeader().setReorderingAllowed(false);
        this.headerLevel = headerLevel;
    }

    public TaskTableModel getTaskModel() {
        return this.model;
    }

    public void addColumn(final ColumnInfo ci) {
        final int flag = Config.flowMode;
        if (!DesktopUtils.isIndexAllowed(ci.getFieldId())) {
            return;
        }
        final CellRenderer renderer = new CellRenderer(this.model);
        final TableColumn col = new TableColumn(ci.getFieldId(), ci.getWidth());
        col.setCellRenderer(renderer);
        final Priority priority = ci.getPriority();
        int value = 0;
        resolved:
        {
            fallback:
            {
                switch (PrioritySwitchMap.priorityCases[priority.ordinal()]) {
                    case 1: {
                        value = SwingConstants.LEFT;
                        if (flag != 0) {
                            break;
                        }
                        break resolved;
                    }
                    case 2:
                        break;
                    default:
                        break fallback;
                }
                value = SwingConstants.CENTER;
                if (flag == 0) {
                    break resolved;
                }
            }
            value = SwingConstants.RIGHT;
        }
        renderer.setHorizontalAlignment(value);
        headerDone:
        {
            if (190 == ci.getFieldId()) {
                this.getTableHeader().setDefaultRenderer(new IconCellRenderer(this));
                if (flag == 0) {
                    break headerDone;
                }
            }
            if (this.headerLevel > 0) {
                col.setHeaderRenderer(SPVFrame.mainFrame.getLevelHeaderRenderer(this.headerLevel));
                if (flag != 0) {
                    col.setHeaderRenderer(SPVFrame.mainFrame.getDefaultHeaderRenderer());
                }
            } else {
                col.setHeaderRenderer(SPVFrame.mainFrame.getDefaultHeaderRenderer());
            }
        }
        final String id = ci.getTitle();
        col.setIdentifier(id);
        if (ci.getFieldId() == 1) {
            this.keyColumn = id;
        }
        col.setHeaderValue(id);
        this.addColumn(col);
    }

    @Override
    public JToolTip createToolTip() {
        final ExtendedToolTip toolTip = new ExtendedToolTip();
        toolTip.setColumns(60);
        ToolTipManager.sharedInstance().setDismissDelay(60000);
        ToolTipManager.sharedInstance().registerComponent(this);
        return toolTip;
    }

    public void refreshRows(final boolean clearFlag, final DateFilterToolBar bar) {
        this.loadRows(clearFlag, bar, false);
    }

    public void loadRows(final boolean clearFlag, final DateFilterToolBar bar, final boolean forceAll) {
        final int flag = Config.flowMode;
        SPVFrame.beginBusy();
        bar.setEnabled(false);
        final Event event = SPVFrame.getModel();
        done:
        {
            try {
                if (clearFlag) {
                    this.model.expandAll();
                }
                final ViewFilter filter = bar.getCurrentFilter();
                final boolean useFilter = AppContext.isFilterEnabled();
                // An explicit selection takes precedence over the filter expression and the toolbar filters.
                if (filter.hasSelection() && useFilter) {
                    for (int i = 0; i < this.model.getTaskCount(); ++i) {
                        final Task task = this.model.getTask(i);
                        this.model.setChecked(task.getId(), filter.getSelectedIds().contains(task.getId()));
                        if (flag != 0) {
                            break done;
                        }
                    }
                    if (flag == 0) {
                        break done;
                    }
                }
                if ((forceAll || useFilter) && filter.hasExpression()) {
                    final String expression = filter.getExpression();
                    if (expression != null && expression.length() > 0 && event.canEvaluate(expression)) {
                        for (int i = 0; i < this.model.getTaskCount(); ++i) {
                            final Task task = this.model.getTask(i);
                            this.model.setChecked(task.getId(), SPVFrame.getModel().matches(task, expression));
                            if (flag != 0) {
                                break done;
                            }
                            if (flag != 0) {
                                break;
                            }
                        }
                    }
                    if (flag == 0) {
                        break done;
                    }
                }
                final ArrayList filters = bar.getFilterValues();
                for (int i = 0; i < this.model.getTaskCount(); ++i) {
                    if (flag != 0) {
                        return;
                    }
                    {   // every task is tested again, a collapsed summary as well
                        final Task task = this.model.getTask(i);
                        boolean checked = true;
                        for (final String e : (ArrayList<String>) filters) {
                            boolean evaluable = event.canEvaluate(e);
                            if (flag != 0) {
                                break;
                            }
                            if (evaluable) {
                                checked = event.matches(task, e);
                            }
                            if (flag != 0) {
                                break;
                            }
                            if (checked) {
                                continue;
                            }
                            break;
                        }
                        this.model.setChecked(task.getId(), checked);
                    }
                }
            } catch (IllegalArgumentException excp) {
                this.showError(ResultTable.strings[0], excp, bar);
                return;
            } catch (Exception excp) {
                this.showError(ResultTable.strings[1], excp, bar);
                return;
            }
        }
        bar.setEnabled(true);
        SPVFrame.endBusy();
    }

    private void showError(final String text, final Exception excp, final DateFilterToolBar bar) {
        bar.setEnabled(true);
        SPVFrame.resetStatus(true);
        excp.printStackTrace();
        Logger.error(text + excp.getMessage());
    }

    public void clearColumns() {
        final int flag = Config.flowMode;
        final TableColumnModel columnModel = this.getColumnModel();
        int count = columnModel.getColumnCount();
        while (count > 0) {
            this.removeColumn(columnModel.getColumn(0));
            count = columnModel.getColumnCount();
            if (flag != 0) {
                break;
            }
        }
    }

    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
        return this.getColumnModel().getColumn(column).getCellRenderer();
    }

    @Override
    public int getRowHeight() {
        return super.getRowHeight() * SPVFrame.getRowScale();
    }

    public String getKeyColumn() {
        return this.keyColumn;
    }

    // XOR-decodes an encoded string constant.
    private static String decodeString(final char[] array) {
        for (int i = 0, length = array.length; i < length; ++i) {
            array[i] ^= ((i % 5 == 0) ? '\u0010' : ((i % 5 == 1) ? '7' : ((i % 5 == 2) ? 'P' : ((i % 5 == 3) ? 'w' : '\u0007'))));
        }
        return new String(array).intern();
    }
}
