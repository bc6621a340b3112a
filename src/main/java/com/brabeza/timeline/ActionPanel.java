package com.brabeza.timeline;

import java.io.File;
import java.util.List;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The main window's menu bar and its main toolbar, with the actions they hold.
 */
class ActionPanel extends JToolBar {

    final SPVFrame frame;
    final JMenuBar menuBar = new JMenuBar();
    private final JMenu recentMenu = new JMenu(Messages.localize("menu.recent"));
    // the views toolbar, under the main one: a button for each view, the one on show pressed
    final JToolBar viewBar = new JToolBar();
    private final JMenu viewMenu = new JMenu(Messages.localize("menu.view"));
    private final ButtonGroup viewItems = new ButtonGroup();
    private final ButtonGroup viewButtons = new ButtonGroup();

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

        ShowViewAction taskSheet = new ShowViewAction(Messages.localize("view.taskSheet"), 1);
        // the task sheet shows first
        taskSheet.putValue(Action.SELECTED_KEY, Boolean.TRUE);
        addView(taskSheet);
        addView(new ShowViewAction(Messages.localize("view.network"), 10));
        menuBar.add(viewMenu);
        viewBar.setFloatable(false);

        // the pair of tables that the task details pane shows
        JMenu detailsMenu = new JMenu(Messages.localize("menu.details"));
        detailsMenu.add(new ResourceAction(this, Messages.localize("details.resourcesPredecessors")));
        detailsMenu.add(new CriticalPredecessorAction(this, Messages.localize("details.resourcesCritical")));
        detailsMenu.add(Messages.localize("details.predecessorsSuccessors"))
            .addActionListener(e -> TaskDetailPanel.setViewMode(PredecessorKind.SUCCESSOR_PREDECESSOR));
        menuBar.add(detailsMenu);

        add(open);
        add(saveAs);
        add(close);
    }

    // an item of the View menu and a button of the views toolbar, selected together
    private void addView(Action view) {
        JRadioButtonMenuItem item = new JRadioButtonMenuItem(view);
        viewItems.add(item);
        viewMenu.add(item);
        JToggleButton button = new JToggleButton(view);
        viewButtons.add(button);
        viewBar.add(button);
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
