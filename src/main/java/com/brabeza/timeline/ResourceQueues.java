/*
 * Holds one empty ListFactory queue per Field ordinal from zero through RESOURCE.
 */
package com.brabeza.timeline;

import java.util.ArrayList;
import java.util.LinkedList;

import com.brabeza.ListFactory;

public class ResourceQueues {
	private ArrayList<LinkedList<ListFactory>> queues;
	final DateFilterToolBar owner;


	public ResourceQueues(final DateFilterToolBar dateFilterToolBar) {
		boolean dbg = DateFilterToolBar.debugFlag;
		owner = dateFilterToolBar;
		queues = new ArrayList<LinkedList<ListFactory>>();
		int max = Field.RESOURCE.ordinal() + 1;
		queues.ensureCapacity(max);
		// With the debug flag set, only the queue for ordinal zero is created.
		for (int i = 0; i < max; i++) {
			queues.add(i, new LinkedList<ListFactory>());
			if (dbg) break;
		}
	}
}
