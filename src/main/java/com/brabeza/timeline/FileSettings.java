/*
 * Backs settings with settings.properties in the given directory. The constructor loads the file
 * if it exists, store and resolve work on the in-memory copy, and only save writes it back. A read
 * failure leaves the values empty and isLoaded false, with the exception's message in getMessage;
 * a missing file gives the same empty state with an empty message.
 */
package com.brabeza.timeline;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

/**
 * Settings kept in a properties file in the given directory; written by save().
 */
public class FileSettings extends NameValueStore {

    private final File file;
    private final Properties values = new Properties();
    private boolean loaded;
    private String message = "";

    public FileSettings(String directory) {
        file = new File(directory, "settings.properties");
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                values.load(reader);
                loaded = true;
            } catch (IOException e) {
                message = e.getMessage();
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getMessage() {
        return message;
    }

    public void store(String name, String value) {
        values.setProperty(name, value);
    }

    public String resolve(String name, String defaultValue) {
        return values.getProperty(name, defaultValue);
    }

    public void save() {
        // FileWriter truncates the file, so every entry held in memory is rewritten; a write
        // failure is only logged.
        try (Writer writer = new FileWriter(file)) {
            values.store(writer, null);
        } catch (IOException e) {
            Logger.error(Messages.localize("settings.notSaved") + e.getMessage());
        }
    }
}
