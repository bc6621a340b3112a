/*
 * Holds a name, label, height and width for one entry; the constructor's title argument becomes
 * the label, and the name has no getter.
 */
package com.brabeza.timeline;

public class Entry {

    String name = null;
    String label = null;
    int height = 0;
    int width = 0;

    public Entry(String name, String title, int height, int width) {
        this.label = title;
        this.height = height;
        this.name = name;
        this.width = width;
    }

    public String getLabel() {
        return label;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
