/*
 * Holder that pairs a task navigator with a count. Both fields are package-visible and can be
 * reassigned.
 */
package com.brabeza.timeline;

public class LevelEntry {
    TaskNavigator owner;
    int count;

    public LevelEntry(final TaskNavigator owner, final int count) {
        this.owner = null;
        this.count = 0;
        this.owner = owner;
        this.count = count;
    }
}
