/*
 * A callback that receives a `com.brabeza.Event`.
 */
package com.brabeza.timeline;

import com.brabeza.Event;

public interface ResultListener {
    public void handle( Event e );
}
