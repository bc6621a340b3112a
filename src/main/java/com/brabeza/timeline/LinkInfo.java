package com.brabeza.timeline;

/**
 * A link that LinkExtractor found in an HTML text: where its text starts and ends, the text and its address.
 */
class LinkInfo {

    final int start;
    final int end;
    final String text;
    final String href;

    LinkInfo(int start, int end, String text, String href) {
        this.start = start;
        this.end = end;
        this.text = text;
        this.href = href;
    }
}
