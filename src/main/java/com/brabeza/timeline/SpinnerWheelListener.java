/*
 * Steps the provider's slider by exactly one per wheel event, whatever the rotation amount:
 * positive rotation raises it, while zero or negative lowers it.
 */
package com.brabeza.timeline;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class SpinnerWheelListener implements MouseWheelListener
    {
    final DataProvider panel;

    SpinnerWheelListener(DataProvider panel)
        {
        this.panel = panel;
        }

    public void mouseWheelMoved(MouseWheelEvent e)
        {
        if (e.getWheelRotation() > 0)
            {
            panel.slider.setValue(1 + panel.slider.getValue());
            } else
                {
                panel.slider.setValue(panel.slider.getValue() - 1);
                }
        }
    }
