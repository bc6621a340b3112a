package com.brabeza.timeline;

import java.io.File;
import java.util.LinkedList;

/**
 * The project files opened last, newest first, kept in the settings.
 */
class RecentFiles {

    private static final int MAX_FILES = 5;

    private final LinkedList<String> paths = new LinkedList<String>();

    RecentFiles() {
        for (String path : AppContext.getRecentFiles().getValue().split(File.pathSeparator)) {
            if (path.length() > 0) {
                paths.add(path);
            }
        }
    }

    void add(String path) {
        paths.remove(path);
        paths.addFirst(path);
        while (paths.size() > MAX_FILES) {
            paths.removeLast();
        }
        AppContext.getRecentFiles().setValue(String.join(File.pathSeparator, paths));
    }

    // lists the files in the File menu
    void update() {
        SPVFrame.mainFrame.actionPanel.showRecentFiles(paths);
    }
}
