/*
 * Navigator over a single task: each move returns the held task, position is always 0 and
 * isNavigable reports false.
 */
package com.brabeza.timeline;

import com.brabeza.Task;

/**
 * Holds just one Task.
 */
public class ValueHolder implements TaskNavigator {
	Task value = null;

	public ValueHolder(Task v) {
		value = v;
	}


	public void setPosition(int position) {
	}


	/**
	 * Values that are not Tasks, including null, are ignored.
	 */
	public void setCurrentTask(Object v) {
		if (v instanceof Task)
			value = (Task) v;
	}


	public int getPosition() {
		return 0;
	}


	public Task getCurrentTask() {
		return value;
	}


	public Task previous() {
		return value;
	}


	public Task next() {
		return value;
	}


	public boolean isNavigable() {
		return false;
	}
}
