/*
 * Swing action that removes one column from the config's table and marks the configuration as
 * changed.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.brabeza.ColumnInfo;
import com.brabeza.ColumnRegistry;

class RemoveColumnAction extends AbstractAction {
  final int columnIndex;
  final Config owner;


  RemoveColumnAction(Config config, String columnName, int index) {
    super(columnName);
    owner = config;
    columnIndex = index;
  }


  public void actionPerformed(ActionEvent e) {
    int ncolumns = owner.table.getColumnCount();
    // With one column left nothing happens, so the table is never emptied.
    if (ncolumns > 1) {
      ColumnInfo columnInfo = Config.getColumns(owner).get(columnIndex);
      String identifier;
      // The column's title is the lookup identifier unless Config.flag is nonzero or no ColumnInfo
      // exists at that index; then the registry name is used.
      if (columnInfo != null) {
        identifier = columnInfo.getTitle();
        if (Config.flag != 0) {
          identifier = ColumnRegistry.get(columnIndex).getName();
        }
      } else {
        identifier = ColumnRegistry.get(columnIndex).getName();
      }
      owner.table.removeColumn(owner.table.getColumn(identifier));
      owner.setColumnsChanged(true);
    }
  }
}
