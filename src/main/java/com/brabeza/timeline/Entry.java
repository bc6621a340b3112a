package com.brabeza.timeline;

public class Entry {

    String name = null;
    String label = null;
    int start = 0;
    int end = 0;

    public Entry(String name, String title, int start, int end) {
        this.label = title;
        this.start = start;
        this.name = name;
        this.end = end;
    }

    public String getLabel() {
        return label;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
