package com.brabeza.timeline;

import java.io.File;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * The main window's menu bar and its main toolbar, with the actions they hold.
 */
class ActionPanel extends JToolBar {

    final SPVFrame frame;
    final JMenuBar menuBar = new JMenuBar();
    private final JMenu recentMenu = new JMenu(Messages.localize("menu.recent"));

    ActionPanel(SPVFrame frame) {
        this.frame = frame;
        setFloatable(false);

        OpenAction2 open = new OpenAction2(this, Messages.localize("action.open"), null);
        ClearAction close = new ClearAction(frame, Messages.localize("action.close"), null);
        ToolbarAction saveAs = new ToolbarAction(this, Messages.localize("action.saveAs"), null);

        JMenu fileMenu = new JMenu(Messages.localize("menu.file"));
        fileMenu.add(open);
        fileMenu.add(new OpenAction(this, Messages.localize("action.openPath"), null));
        fileMenu.add(recentMenu);
        fileMenu.add(saveAs);
        fileMenu.add(close);
        fileMenu.addSeparator();
        fileMenu.add(new FrameCloseAction(frame, Messages.localize("action.exit"), null));
        menuBar.add(fileMenu);

        add(open);
        add(saveAs);
        add(close);
    }

    // one item for each recent file, newest first
    void showRecentFiles(List<String> paths) {
        recentMenu.removeAll();
        for (String path : paths) {
            recentMenu.add(new OpenFileAction2(this, (recentMenu.getItemCount() + 1) + " " + new File(path).getName(), null, path));
        }
        recentMenu.setEnabled(!paths.isEmpty());
    }

    void setActive(boolean active) {
        setVisible(active);
    }
}
