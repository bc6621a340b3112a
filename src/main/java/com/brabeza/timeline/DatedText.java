/*
 * Holds a date and a text fixed at construction and read through getters. The constructor stores
 * both references as given, including null.
 */
package com.brabeza.timeline;

import java.util.Date;

public class DatedText {
    private Date date;
    private String text;

    public DatedText(final Date date, final String text) {
        this.date = null;
        this.text = null;
        this.date = date;
        this.text = text;
    }

    public Date getDate() {
        return this.date;
    }

    public String getText() {
        return this.text;
    }
}
