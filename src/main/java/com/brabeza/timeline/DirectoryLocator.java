/*
 * Resolves a per-user directory, home/.vendor/product, and creates it together with any missing
 * parents when it is absent. isFound and getMessage report whether it exists; the message is empty
 * on success and names the path on failure.
 */
package com.brabeza.timeline;

import java.io.File;

/**
 * Finds, or makes, the directory of a vendor's product under the user's home.
 */
public class DirectoryLocator {

    private final File directory;
    private final boolean found;

    public DirectoryLocator(String vendor, String product) {
        directory = new File(System.getProperty("user.home"), "." + vendor + File.separator + product);
        found = directory.isDirectory() || directory.mkdirs();
    }

    public boolean isFound() {
        return found;
    }

    public String getDirectory() {
        return directory.getPath();
    }

    public String getMessage() {
        return found ? "" : Messages.localize("settings.noDirectory") + directory.getPath();
    }
}
