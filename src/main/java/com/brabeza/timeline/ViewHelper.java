/*
 * Handles clicks in the task table. applyToggle expands or collapses a task when the toggle column
 * is clicked, loading a summary task's children first when needed. handleCellClick runs an action
 * chosen by the column's parameter type. Both act on the shared TaskTableModel and reach the frame
 * through SPVFrame.
 */
package com.brabeza.timeline;

import java.util.Date;

import com.brabeza.ColumnRegistry;
import com.brabeza.Task;

public class ViewHelper {

    public static boolean applyToggle(TaskTableModel ttm, ResultTable taskTable, int selRow, int selCol) {
        // The row arrives in view order and the column as a view position; both are mapped to
        // model indices before any check.
        int i = ttm.viewToModelRow(selRow);
        if (1 != taskTable.convertColumnIndexToModel(selCol)) {
            return false;
        }
        Task task = ttm.getTask(i);
        // Only an explicit false in attribute 7 blocks the toggle; null or any other value lets it
        // proceed.
        if (Boolean.FALSE.equals(task.getAttribute(7))) {
            return false;
        }

        // A summary task whose children are not loaded gets them loaded and is marked expanded
        // rather than toggled, so the first click opens it.
        if (task.isSummary() && !SPVFrame.isChildrenLoaded(task)) {
            SPVFrame.mainFrame.loadChildren(task);
            ttm.setTaskExpanded(task.getId(), true);
            if (Config.flag != 0) {
                ttm.toggleTask(task.getId());
            }
        } else {
            ttm.toggleTask(task.getId());
        }
        // Each successful toggle is recorded with the undo manager, and only this path returns
        // true.
        UndoManager.getInstance().record(task);

        return true;
    }

    public static void handleCellClick(TaskTableModel ttm, int row, int col, Config clickListener) {
        int b = Config.flag;
        Task t = ttm.getTask(row);
        String address;
        String subAddress;
        // The column's parameter ordinal maps to a case number. Case 1 edits the annotation, case
        // 2 posts event 2 when attribute 6 is non-empty, case 3 posts a day-scale date event for a
        // non-null date cell, and case 4 opens a link. Any other value does nothing.
        switch (TypeSwitchMap.map[ColumnRegistry.get(col).getParameter().ordinal()]) {
            case 1:
                clickListener.editAnnotation(t);
                if (b == 0) {
                    return;
                }
                /* fall through */

            case 2:
                if (((String) t.getAttribute(6)).length() <= 0) {
                    return;
                }
                SPVFrame.post(2, t);
                if (b == 0) {
                    return;
                }
                /* fall through */

            case 3:
                Date date = (Date) ttm.getCellValue(row, col);
                if (null == date) {
                    return;
                }
                SPVFrame.post(6, new DateEvent(date, TimeScale.DAY));
                if (b == 0) {
                    return;
                }
                /* fall through */

            case 4:
                // Both attributes must be non-null. The link is the address, plus "#" and the
                // sub-address when that is non-empty; e.g. "A" and "B" give "A#B". An empty link
                // is not opened.
                address = (String) t.getAttribute(186);
                subAddress = (String) t.getAttribute(187);
                if (null != address && null != subAddress) {
                    String link = address;
                    if (subAddress.length() > 0) {
                        link = link + "#" + subAddress;
                    }
                    if (null != link && link.length() > 0) {
                        DesktopUtils.openWithDefaultApp(link);
                    }
                }
                break;

            default:
                break;
        }
    }

    private static final String encodedKey;

    // decodes the obfuscated string constant
    static {
        // Each character of the constant is XORed with a key picked by its position modulo 5, and
        // the interned result is stored in encodedKey.
        char ac[] = "".toCharArray();
        int k = 0;
        while (k < ac.length) {
            int key;
            switch (k % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 41;
                    break;
            }
            ac[k] ^= key;
            k++;
        }
        encodedKey = new String(ac).intern();
    }
}
