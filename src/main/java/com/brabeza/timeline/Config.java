package com.brabeza.timeline;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import com.brabeza.ColumnInfo;
import com.brabeza.Event;
import com.brabeza.ListFactory;
import com.brabeza.Operator;
import com.brabeza.Task;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;

/**
 * The task sheet: the tasks of the open project in outline order, one row each, in
 * the columns the view holds, under the filter toolbar. A column's popup keeps only
 * the rows with one of its values, or removes the column. A row's popup and the
 * indicator column add, edit and remove the task's annotations.
 */
class Config extends MouseAdapter implements DetailContainer, ItemProvider {

    // flags of the build, 0
    static int mode;
    static int flag;
    static int flowMode;

    // the columns shown until the user changes them: ID, indicators, name, duration,
    // start, finish, predecessors, resource names, hyperlink
    private static final int[] DEFAULT_COLUMNS = {0, 190, 1, 4, 2, 3, 9, 6, 185};

    final ResultTable table = new ResultTable();
    final DateFilterToolBar view;
    // every column the view can show, by field id
    private final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
    private final JPanel panel = new JPanel(new BorderLayout());

    Config() {
        // columns.get is later given a field id, so model column i has to be field i.
        for (int i = 0; i < getModel().getColumnCount(); i++) {
            columns.add(getModel().getColumn(i));
        }
        view = new DateFilterToolBar(Messages.localize("filter.title"), this, getModel());
        // the values picked in the columns of the sheet shown before are forgotten
        ValuePickerDialog.getListener().reset();
        ArrayList<Integer> shown = AppContext.getColumnOrder().getList();
        ArrayList<Integer> widths = AppContext.getColumnWidths().getList();
        // An empty saved order means none has been kept yet, so the default set is shown.
        if (shown.isEmpty()) {
            for (int fieldId : DEFAULT_COLUMNS) {
                shown.add(fieldId);
            }
        }
        for (int i = 0; i < shown.size(); i++) {
            ColumnInfo column = columns.get(shown.get(i));
            // Widths pair with the order by position, as setColumnsChanged writes them; a column
            // past the saved widths keeps its own default width.
            table.addColumn(i < widths.size() ? new ColumnInfo(column.getFieldId(), column.getPriority(), widths.get(i)) : column);
        }
        // Cells go to the handler; header clicks come to this class's mousePressed and
        // mouseReleased.
        TableMouseHandler handler = new TableMouseHandler(this);
        table.addMouseListener(handler);
        table.addMouseMotionListener(handler);
        table.getTableHeader().addMouseListener(this);
        panel.add(view, BorderLayout.NORTH);
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
    }

    // shows the tasks of the project
    void load(Event project) throws Exception {
        getModel().loadTasksAndNotify(project, false, view);
        // After a load, the rows are rebuilt with every summary task expanded.
        table.refreshRows(true, view);
        refresh();
    }

    public JComponent getComponent() {
        return panel;
    }

    public int getTabIndex() {
        return 1;
    }

    public DateFilterToolBar getRoot() {
        return view;
    }

    // the toolbar's filter changed: the rows are tested again
    public void filterChanged(boolean expandAll, DateFilterToolBar bar) {
        table.refreshRows(expandAll, bar);
        refresh();
    }

    static List<ColumnInfo> getColumns(Config config) {
        return config.columns;
    }

    // the view turns the values picked in its columns into the filter's expression
    static Config getSelector(Config config) {
        return config;
    }

    static void refresh(Config config) {
        config.refresh();
    }

    // shows the rows that passed the filter, with the same row selected
    private void refresh() {
        // Read before fireTableDataChanged, which clears the table's selection.
        int row = table.getSelectedRow();
        getModel().fireTableDataChanged();
        // Selected after the table has taken in the change. The row is clamped to the last row
        // left, and gives -1 when the table is empty.
        SwingUtilities.invokeLater(new RowSelectTask(this, Math.min(row, table.getRowCount() - 1)));
    }

    // the expression that keeps the tasks whose cells show every value picked
    String getSelection() {
        LabelMap picks = ValuePickerDialog.getListener();
        // With no picks, nothing is filtered by value.
        if (picks.isEmpty()) {
            return "";
        }
        TaskTableModel model = getModel();
        String ids = "";
        for (int row = 0; row < model.getTaskCount(); row++) {
            boolean matches = true;
            // Every pick has to match. Special codes match on part of the text, others on the
            // whole text. A null cell reads as "null".
            for (Map.Entry<Integer, String> pick : picks.entrySet()) {
                Object value = model.getCellValue(row, pick.getKey());
                // Dates are compared in the form the cells show them.
                String text = value instanceof Date ? DateFormats.formatDefault((Date) value) : String.valueOf(value);
                matches &= ValuePickerDialog.isSpecialCode(pick.getKey()) ? text.contains(pick.getValue()) : text.equals(pick.getValue());
            }
            if (matches) {
                // The matching task ids, joined with commas, e.g. "3,7,12".
                ids += (ids.length() > 0 ? "," : "") + model.getTask(row).getId();
            }
        }
        LinkedList<ListFactory> criteria = new LinkedList<ListFactory>();
        // One criterion on field 0, the ID column, over the ids gathered.
        criteria.add(new ListFactory(0, Operator.CONTAINS, ids, null, true));
        return SPVFrame.getModel().describe(criteria);
    }

    // StopAllAction: the sheet filters its rows on the event thread, so nothing is left running to stop
    void stopAll() {
    }

    // keeps the columns shown, in their order and widths
    void setColumnsChanged(boolean changed) {
        // False keeps nothing.
        if (!changed) {
            return;
        }
        ArrayList<Integer> order = new ArrayList<Integer>();
        ArrayList<Integer> widths = new ArrayList<Integer>();
        // Read in view order, model index as field id, and widths at the same positions, so the
        // constructor can pair them again.
        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            order.add(column.getModelIndex());
            widths.add(column.getWidth());
        }
        AppContext.getColumnOrder().setList(order);
        AppContext.getColumnWidths().setList(widths);
    }

    ResultTable getTable() {
        return table;
    }

    TaskTableModel getModel() {
        return table.getTaskModel();
    }

    // the task clicked becomes the current task, and the details pane shows it
    void setSelected(Integer id, boolean notify) {
        Task task = SPVFrame.getModel().getTaskById(id);
        // An unknown id changes nothing.
        if (task != null) {
            getModel().setCurrentTask(task);
            SPVFrame.post(5, new LevelEntry(getModel(), getModel().getPosition()));
        }
    }

    boolean handleDrag(MouseEvent evt) {
        return false;
    }

    boolean handleHover(MouseEvent evt) {
        return false;
    }

    // a click on the indicator column edits the task's first annotation, or adds one
    void editAnnotation(Task task) {
        new AnnotationRemoveAction(this, "", task, AnnotationsUtils.firstAnnotation(task.getSourceTask().getUniqueID())).actionPerformed(null);
    }

    // a row's popup adds an annotation to its task or edits one of the task's annotations
    private void addAnnotationItems(JPopupMenu menu, int row) {
        Task task = getModel().getTask(getModel().viewToModelRow(row));
        // No annotation given, so this item adds one.
        menu.add(new AnnotationRemoveAction(this, Messages.localize("annotation.add"), task, null));
        for (Annotation annotation : AnnotationsUtils.listAnnotations(task.getSourceTask().getUniqueID())) {
            menu.add(new AnnotationRemoveAction(this, Messages.localize("annotation.edit") + " " + annotation.getText(), task, annotation));
        }
        menu.addSeparator();
    }

    // the popup of the column under the mouse, on its header or its cells
    void handleClick(MouseEvent evt) {
        int column = table.columnAtPoint(evt.getPoint());
        // A click outside any column opens no popup.
        if (column < 0) {
            return;
        }
        // The model index is the field id, which columns.get takes.
        final int fieldId = table.convertColumnIndexToModel(column);
        LabelMap picks = ValuePickerDialog.getListener();
        JPopupMenu menu = new JPopupMenu();
        // Annotation items only for a click on a row of cells, not on the header or the empty
        // space below the rows.
        if (evt.getComponent() == table && table.rowAtPoint(evt.getPoint()) >= 0) {
            addAnnotationItems(menu, table.rowAtPoint(evt.getPoint()));
        }
        JMenuItem filter = new JMenuItem(Messages.localize("filter.byValue"));
        filter.addActionListener(e -> filterByValue(fieldId));
        menu.add(filter);
        // One remove item for each pick, titled with that pick's column.
        for (Map.Entry<Integer, String> pick : picks.entrySet()) {
            menu.add(new SelectItemAction(this, Messages.localize("filter.remove") + " " + columns.get(pick.getKey()).getTitle() + " = " + pick.getValue(), picks, pick.getKey()));
        }
        if (!picks.isEmpty()) {
            menu.add(new ReloadAction(this, Messages.localize("filter.clear"), picks));
        }
        menu.addSeparator();
        menu.add(new RemoveColumnAction(this, Messages.localize("column.remove") + " " + columns.get(fieldId).getTitle(), fieldId));
        menu.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    private void filterByValue(int fieldId) {
        ValuePickerDialog.display(getModel(), fieldId);
        if (ValuePickerDialog.result == 1) {
            ValuePickerDialog.getListener().set(fieldId, ValuePickerDialog.getSelectedValue());
            // getSelection runs after the new pick is stored, so the pick is counted.
            view.setFilter(new ViewFilter(getSelection(), view.getFilterValues()));
            // False: the rows are not all expanded.
            table.refreshRows(false, view);
            refresh();
        }
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        // Platforms differ over whether the popup trigger comes with the press or the release, so
        // both are checked.
        if (evt.isPopupTrigger()) {
            handleClick(evt);
        }
    }

    // after a popup, or after a column was made wider or narrower
    @Override
    public void mouseReleased(MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            handleClick(evt);
        } else {
            // Any other release on the header, including one after dragging a column or its edge,
            // keeps the order and widths.
            setColumnsChanged(true);
        }
    }
}
