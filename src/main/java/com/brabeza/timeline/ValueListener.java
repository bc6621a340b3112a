/*
 * Callback taking a single int value through accept.
 */
package com.brabeza.timeline;

public interface ValueListener {
    public void accept(int value);
}
