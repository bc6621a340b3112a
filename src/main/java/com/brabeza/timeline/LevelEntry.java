package com.brabeza.timeline;

public class LevelEntry {
    Level2 owner;
    int count;

    public LevelEntry(final Level2 owner, final int count) {
        this.owner = null;
        this.count = 0;
        this.owner = owner;
        this.count = count;
    }
}
