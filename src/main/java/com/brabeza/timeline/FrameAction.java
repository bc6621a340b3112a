/*
 * Swing action that, whatever the event, resets the shared task usage and then posts event code 1
 * with no payload.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class FrameAction extends AbstractAction
{

    FrameAction(SPVFrame frame, String name, Icon icon)
    {
        super(name, icon);
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        SPVFrame.getTaskUsage().reset();
        SPVFrame.post(1, null);
    }

    final SPVFrame frame;
}
