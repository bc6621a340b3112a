/*
 * Runs on a java.util.Timer to make the frame reload its data through refreshData;
 * FileChooserApproveAction schedules it 100 ms after an open yields no path.
 */
package com.brabeza.timeline;

import java.util.TimerTask;

import com.brabeza.Task;

public class DelayedRefreshTask extends TimerTask
{
    final SPVFrame frame;
    private Task pending = null;

    public DelayedRefreshTask( SPVFrame frame )
    {
        super();
        this.frame = frame;
    }

    public void run()
    {
        if ( pending != null )
        {
        }

        frame.refreshData();
        // Clears pending after each run.
        pending = null;
    }
}
