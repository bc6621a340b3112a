/*
 * Lays out an ItemTable beside a TaskTable in a split pane under a toolbar with zoom and copy
 * actions, and routes copy, select-all and zoom between the two. A zoom level from 0 to 4 drives
 * both the UsageDateHeader and the side table's columns. initComponents must run before any other
 * method, because every component field stays null until then.
 */
package com.brabeza.timeline;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Event;
import com.brabeza.Task;

public class SplitTableView implements DetailContainer, LevelControl, RecordLoader, Refreshable {
  /**
   * Results of getSelectionMode, which decide where selectAll and copySelection act.
   */
  private static final int SELECTION_MODE_NONE = 0;
  private static final int SELECTION_MODE_TABLE = 1;
  private static final int SELECTION_MODE_SLOTS = 2;

  private ItemTable dataTable = null;
  private TaskTable sideTable = null;
  private UsageDateHeader headerPanel = null;
  private JSplitPane splitPane = null;
  /**
   * levelUp and levelDown keep this between 0 and 4; setLevel stores any value without checking.
   */
  private int level = 0;
  private SearchResultsModel tableModel = null;
  // the view: its bar over the tables
  private JPanel panel = null;
  /**
   * Slot 0 is the layout position for the side table, and slot 1 is the localized message logged
   * when copy finds nothing selected.
   */
  private static final String[] texts;

  static {
    String[] strings = new String[2];
    strings[0] = BorderLayout.WEST;
    strings[1] = Messages.localize("copy.nothing");
    texts = strings;
  }

  // Unmasks a stored string with a repeating five-value key
  private static String decode(char[] chars) {
    // Same mechanism as in DatePatternTable but with its own key cycle, 57, 105, 27, 110, 102; for
    // example, index 6 gives 6 % 5 = 1 and key 105.
    int i = 0;
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 57;
          break;
        case 1:
          key = 105;
          break;
        case 2:
          key = 27;
          break;
        case 3:
          key = 110;
          break;
        default:
          key = 102;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars).intern();
  }

  public int getTabIndex() {
    return 2;
  }

  public void initComponents() {
    // Captured before any component is built; a nonzero value toggles SPVFrame.frameFlag once
    // setup ends.
    int flag = SearchResultsModel.sentinel;
    dataTable = new ItemTable(this);
    tableModel = (SearchResultsModel) dataTable.getModel();
    JScrollPane tablePanel = new JScrollPane(dataTable);
    tablePanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    JViewport viewport = new JViewport();
    // The data table's header goes into the left pane's column header viewport so it stays visible
    // above the rows.
    viewport.setView(dataTable.getTableHeader());
    tablePanel.setColumnHeader(viewport);

    sideTable = new TaskTable(this);
    JPanel sidePackerPanel = new JPanel(new BorderLayout());
    sidePackerPanel.add(sideTable, texts[0]);
    JScrollPane sidePanel = new JScrollPane(sidePackerPanel);
    sidePanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    tablePanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

    // The side table has no header of its own; a UsageDateHeader fills its column header slot
    // instead.
    sideTable.setTableHeader(null);

    viewport = new JViewport();
    headerPanel = new UsageDateHeader();
    viewport.setView(headerPanel);
    sidePanel.setColumnHeader(viewport);

    // Both panes share one vertical scroll bar, so the rows of both tables scroll together; the
    // left pane never shows that bar itself.
    sidePanel.setVerticalScrollBar(tablePanel.getVerticalScrollBar());

    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tablePanel, sidePanel);
    // A weight of 0.5 splits extra width evenly, and the divider starts 500 pixels from the left.
    splitPane.setResizeWeight(0.5);
    splitPane.setDividerLocation(500);
    JToolBar bar = ZoomAction.createBar(this);
    CopyAction copy = new CopyAction(Messages.localize("action.copy"), this::copySelection);
    bar.add(copy);
    // Both tables bind the same CopyAction, so copying from either one runs copySelection, which
    // picks its source by the current selection.
    dataTable.getActionMap().put("copy", copy);
    sideTable.getActionMap().put("copy", copy);
    panel = new JPanel(new BorderLayout());
    panel.add(bar, BorderLayout.NORTH);
    panel.add(splitPane, BorderLayout.CENTER);

    // 60000 ms keeps tooltips open for 60 seconds; the manager is shared, so this affects every
    // component in the application.
    ToolTipManager.sharedInstance().setDismissDelay(60000);
    ToolTipManager.sharedInstance().registerComponent(dataTable);
    if (flag != 0) {
      SPVFrame.frameFlag = !SPVFrame.frameFlag;
    }
  }

  public void loadRecord(Event event) {
    // The cache is reset before either model loads the event.
    UsageCache.reset(event);
    ((SearchResultsModel) dataTable.getModel()).load(event, null);
    ((TimelineTableModel) sideTable.getModel()).onEvent(event);
  }

  public void onEvent(Task task) {
  }

  public void refresh() {
    ((TimelineTableModel) sideTable.getModel()).mapCells();
    sideTable.revalidate();
    sideTable.repaint();
  }

  public JTable getTable() {
    return dataTable;
  }

  public TaskTable getSideTable() {
    return sideTable;
  }

  public JSplitPane getSplitPane() {
    return splitPane;
  }

  public void levelDown() {
    // At level 0 nothing happens; from level 3 it moves to 2 and reloads the header and columns.
    if (level != 0) {
      level--;
      headerPanel.update(level);
      sideTable.reloadColumns(level);
    }
  }

  public void levelUp() {
    // Level 4 is the highest; from 4 nothing happens.
    if (level != 4) {
      level++;
      headerPanel.update(level);
      sideTable.reloadColumns(level);
    }
  }

  public void setData(Vector data) {
    ((SearchResultsModel) dataTable.getModel()).rebuild(data);
    dataTable.revalidate();
    dataTable.repaint();
    headerPanel.update(level);
    sideTable.reloadColumns(level);
  }

  public void clearData() {
    setData(null);
  }

  public UsageDateHeader getHeaderPanel() {
    return headerPanel;
  }

  public void selectAll() {
    // In slots mode the side table is selected; when the sentinel is nonzero, the data table is
    // selected as well.
    if (SELECTION_MODE_SLOTS == getSelectionMode()) {
      sideTable.selectAll();
      if (SearchResultsModel.sentinel == 0)
        return;
    }
    dataTable.selectAll();
  }

  public void copySelection() {
    // In table mode only the data table copies, unless the sentinel is nonzero, in which case the
    // side table copies too.
    int selectionMode = getSelectionMode();
    if (SELECTION_MODE_NONE == selectionMode) {
      Logger.warn(texts[1]);
      return;
    }
    if (SELECTION_MODE_TABLE == selectionMode) {
      dataTable.copySelection();
      if (SearchResultsModel.sentinel == 0)
        return;
    }
    sideTable.copySelectionToClipboard();
  }

  private int getSelectionMode() {
    // The data table wins when both tables have a selection, so one row and column selected in
    // each gives table mode.
    int tableColCount = dataTable.getSelectedColumnCount();
    int tableRowCount = dataTable.getSelectedRowCount();
    int slotColCount = sideTable.getSelectedColumnCount();
    int slotRowCount = sideTable.getSelectedRowCount();
    boolean isTableSelected = tableColCount > 0 && tableRowCount > 0;
    boolean isSlotSelected = slotColCount > 0 && slotRowCount > 0;
    if (isTableSelected) {
      return SELECTION_MODE_TABLE;
    }
    if (isSlotSelected) {
      return SELECTION_MODE_SLOTS;
    }
    return SELECTION_MODE_NONE;
  }

  public AbstractTableModel getTableModel() {
    return tableModel;
  }

  public int getLevel() {
    return this.level;
  }

  public void setLevel(int newLevel) {
    // Clears the data through setData(null), which also reloads the header and columns at the new
    // level.
    this.level = newLevel;
    clearData();
  }

  public JComponent getComponent() {
    return panel;
  }

  public void shift(boolean isLeft) {
    // Left lowers the level and right raises it; when the sentinel is nonzero, a left shift also
    // runs levelUp afterwards.
    if (isLeft) {
      this.levelDown();
      if (SearchResultsModel.sentinel == 0)
        return;
    }
    this.levelUp();
  }

  public void load(Event event) throws OutOfMemoryError, Exception {
    loadRecord(event);
  }
}
