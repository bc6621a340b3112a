package com.brabeza.timeline;

import java.util.LinkedList;

import com.brabeza.CellHandler;
import com.brabeza.Entry;

/**
 * A section holding a source and a list of entries.
 */
public class SectionQueue
{
    /**
     * source of this section
     */
    private CellHandler source;
    /***
     * entries of this section.
     */
    private LinkedList<Entry> items;
    /**
     * enabled flag of this section
     */

    private boolean enabled;
    final SearchResultsModel host;

    /**
     * Adds an entry to this section.
     *
     * @param entry entry to add
     */
    public void addItem(Entry entry)
    {
        this.items.add(entry);
    }



    public SectionQueue(SearchResultsModel host, CellHandler source )
    {
        this.host = host;
        this.source = null;
        this.items = null;
        this.enabled = false;
        this.source = source;
        this.items = new LinkedList<Entry>();
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public CellHandler getSource()
    {
        return source;
    }

    public LinkedList<Entry> getItems()
    {
        return items;
    }
}// end class SectionQueue
