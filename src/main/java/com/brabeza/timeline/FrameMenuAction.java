/*
 * Swing action with a label and icon; each time it fires, it calls SPVFrame.post with code 4 and a
 * null argument, without using the stored frame.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class FrameMenuAction extends AbstractAction
    {
    final SPVFrame frame;

    FrameMenuAction(SPVFrame frame, String str, Icon icon)
        {
        super(str, icon);
        this.frame = frame;
        }

    public void actionPerformed(ActionEvent e)
        {
        SPVFrame.post(4, null);
        }
    }
