package com.brabeza.timeline;

import java.util.HashMap;

/**
 * Settings kept only while the program runs, where no settings directory could be had.
 */
public class MemorySettings extends NameValueStore {

    private final HashMap<String, String> values = new HashMap<String, String>();

    public void store(String name, String value) {
        values.put(name, value);
    }

    public String resolve(String name, String defaultValue) {
        return values.containsKey(name) ? values.get(name) : defaultValue;
    }
}
