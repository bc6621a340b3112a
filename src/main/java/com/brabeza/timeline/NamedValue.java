/*
 * Pairs a fixed name with a string value that is never null, because both the constructor and the
 * setter store an empty string in place of null.
 */
package com.brabeza.timeline;

public class NamedValue {

    private String name;
    private String value;

    public NamedValue(String name, String value) {
        this.name = name;
        setValue(value);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        if (this.value == null) this.value = "";
    }
}
