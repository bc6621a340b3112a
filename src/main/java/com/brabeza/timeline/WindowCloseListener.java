/*
 * Window listener that passes a window's closed event to its Dataset owner through
 * handleWindowClosed. It runs after the window is disposed, not when the user first asks to close
 * it.
 */
package com.brabeza.timeline;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class WindowCloseListener extends WindowAdapter {

    final Dataset owner;

    public WindowCloseListener(Dataset owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        owner.handleWindowClosed();
    }
}
