package com.brabeza.timeline;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the maker's licence validation, which is not part of this build:
 * it reads the licence file but accepts no licence.
 */
class BuildFlags {

    static int flowState;

    static boolean exists(String path) {
        return new File(path).exists();
    }

    static String read(String path) throws IOException {
        return Files.readString(new File(path).toPath());
    }

    static boolean isValid(String text, int reason) {
        return false;
    }

    static boolean isExpired(String text) {
        return true;
    }

    static boolean needsNotice(String text) {
        return false;
    }
}
