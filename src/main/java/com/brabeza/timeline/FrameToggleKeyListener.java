/*
 * Key listener that flips DesktopUtils' verbose flag each time F10 is pressed; every other key is
 * ignored, and the frame reference is only stored.
 */
package com.brabeza.timeline;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FrameToggleKeyListener extends KeyAdapter {

    final SPVFrame frame;

    FrameToggleKeyListener(SPVFrame frame) {
        this.frame = frame;
    }

    @Override
    public void keyPressed(KeyEvent e) {

        /* F10 toggles verbose mode */
        if (e.getKeyCode() == KeyEvent.VK_F10) {
            DesktopUtils.setVerbose(!DesktopUtils.isVerbose());
        }
    }
}
