package com.brabeza.timeline;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * The main window's menu bar and its main toolbar, with the actions they hold.
 */
class ActionPanel extends JToolBar {

    final SPVFrame frame;
    final JMenuBar menuBar = new JMenuBar();

    ActionPanel(SPVFrame frame) {
        this.frame = frame;
        setFloatable(false);

        JMenu fileMenu = new JMenu(Messages.localize("menu.file"));
        fileMenu.add(new FrameCloseAction(frame, Messages.localize("action.exit"), null));
        menuBar.add(fileMenu);
    }

    void setActive(boolean active) {
        setVisible(active);
    }
}
