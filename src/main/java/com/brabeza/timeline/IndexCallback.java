package com.brabeza.timeline;

/**
 * Callback that receives a single int index.
 */
public interface IndexCallback {
    public void handle(int index);
}
