/*
 * Walks the anchor elements of an HTML document in order, turning each into a LinkInfo with its
 * start and end offsets, visible text and href attribute.
 */
package com.brabeza.timeline;

import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Extracts links from html text
 */
public class LinkExtractor {

    public static final Vector extractLinks(HTMLDocument doc) {
        // Read once per call; when set, the first pass returns before adding anything, so the
        // vector comes back empty.
        boolean stop = RuntimeFlags.active;
        Vector links = new Vector();
        HTMLDocument.Iterator iter = doc.getIterator(HTML.Tag.A);
        while( iter.isValid() ) {
            int startOffset=iter.getStartOffset();
            int endOffset=iter.getEndOffset();
            int len = endOffset - startOffset;
            try {
                String text = doc.getText(startOffset, len);
                String href = (String)iter.getAttributes().getAttribute(HTML.Attribute.HREF);
                LinkInfo info = new LinkInfo(startOffset, endOffset, text, href);
                if (stop) {
                    return links;
                }
                links.add(info);
            } catch(BadLocationException ex) {
                ex.printStackTrace();
            }

            iter.next();
            if (stop) {
                break;
            }
        }
        return links;
    }

}
