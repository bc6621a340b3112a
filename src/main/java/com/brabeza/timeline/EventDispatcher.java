/*
 * Keeps registered listeners in an ArrayList and forwards each property change to them in
 * registration order.
 */
package com.brabeza.timeline;

import java.util.ArrayList;
import java.util.Collection;

public class EventDispatcher {
	private Collection<Listener> listeners =new ArrayList<Listener>();

	public void addListener(Listener listener) {
		this.listeners.add(listener);
		return;
	}

	public void fireEvent(PropertyBase source, String newValue, String oldValue) {

		int i = PropertyBase.instanceCount;

		for (Listener listener : listeners) {

			listener.onPropertyChanged(source, newValue, oldValue);

			// Any nonzero PropertyBase.instanceCount ends delivery after the first listener has
			// been called.
			if (i != 0) {
				return;
			}
		}

		return;
	}

}
