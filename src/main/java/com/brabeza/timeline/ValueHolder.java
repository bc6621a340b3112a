package com.brabeza.timeline;

import com.brabeza.Task;

/**
 * Holds just one Task.
 */
public class ValueHolder implements Level2 {
	Task value = null;

	public ValueHolder(Task v) {
		value = v;
	}


	public void setMode(int crumbMode) {
	}


	public void setValue(Object v) {
		if (v instanceof Task)
			value = (Task) v;
	}


	public int getSize() {
		return 0;
	}


	public Task getValue() {
		return value;
	}


	public Task getItem() {
		return value;
	}


	public Task getCurrent() {
		return value;
	}


	public boolean isModified() {
		return false;
	}
}
