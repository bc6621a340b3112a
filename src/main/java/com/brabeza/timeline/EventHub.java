/*
 * Broadcasts timeline changes to registered GraphObserver instances through one shared hub. Each
 * of the four fire methods reads the static reversed flag once, then calls one observer callback
 * on the listeners in the order they were added.
 */
package com.brabeza.timeline;

import java.util.List;
import java.util.Vector;

import com.brabeza.CellHandler;
import com.brabeza.Task;

public class EventHub
{
    /**
     * Created when the class loads, so getInstance needs no lazy check and every caller shares one
     * listener list.
     */
    private static final EventHub INSTANCE = new EventHub();

    /**
     * Nothing here removes listeners, and adding one observer twice makes it receive each event
     * twice.
     */
    private Vector<GraphObserver> listeners = new Vector<GraphObserver>();
    private EventHub()
    {
    }

    public static final EventHub getInstance()
    {
        return INSTANCE;
    }

    public void addListener(GraphObserver g)
    {
        listeners.add(g);
    }

    /**
     * When this is true at the start of a fire method, that method's loop stops after the first
     * listener.
     */
    public static boolean reversed;

    public void fireStarted()
    {
        boolean mw = reversed;

            for(GraphObserver g : listeners)
            {
                g.beginBatch();
                if(mw) break;
            }
    }

    public void fireFinished()
    {
        boolean lm= reversed;

            for(GraphObserver g : listeners)
            {
                g.endBatch();
                if(lm) break;
            }
    }

    public void fireRowsChanged(Task t, List<Task> ch)
    {
        boolean mR = reversed;
            for(GraphObserver g : listeners)
            {
                g.onNodeChanged(t, ch);
                if(mR) break;
            }
        // reversed flips here only when SPVFrame.flowToggle is set; otherwise it keeps its value.
        reversed = SPVFrame.flowToggle ? !mR : reversed;
    }

    public void fireItemsChanged(List<CellHandler> items)
    {
        boolean w = reversed;

            for(GraphObserver g : listeners)
            {
                g.onItemsChanged(items);

                if(w) {SPVFrame.flowToggle = !SPVFrame.flowToggle; break;};
            }
    }
}
