/*
 * Callbacks for a batch start and end, a task with its children, and a list of cell handlers.
 */
package com.brabeza.timeline;

import java.util.List;

import com.brabeza.CellHandler;
import com.brabeza.Task;

public interface GraphObserver {

	public void beginBatch();

	public void endBatch();

	public void onNodeChanged(Task node, List<Task> children);

	public void onItemsChanged(List<CellHandler> items);

}
