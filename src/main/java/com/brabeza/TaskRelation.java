package com.brabeza;

import java.io.File;

/**
 * A document or address that a task's notes name.
 */
public class TaskRelation {

    private final String path;

    TaskRelation(String path) {
        this.path = path;
    }

    // an address can always be opened; a file only while it is there
    public boolean isEnabled() {
        return path.contains("://") || new File(path).exists();
    }

    public String getPath() {
        return path;
    }
}
