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

import com.brabeza.ColumnRegistry;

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
    // the views toolbar's button of the timeline
    final JToggleButton navigateButton;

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
        fileMenu.add(Messages.localize("action.pageSetup")).addActionListener(e -> SPVFrame.getPageSetup().show(frame));
        fileMenu.add(Messages.localize("action.printPreview")).addActionListener(e -> frame.showPreview());
        fileMenu.add(Messages.localize("action.print")).addActionListener(e -> PagePrinter.print());
        fileMenu.addSeparator();
        fileMenu.add(Messages.localize("action.preferences")).addActionListener(e -> {
            // the views show their dates in the order chosen
            PreferencesDialog.show(frame);
            frame.repaint();
        });
        fileMenu.addSeparator();
        fileMenu.add(new FrameCloseAction(frame, Messages.localize("action.exit"), null));
        menuBar.add(fileMenu);

        ShowViewAction taskSheet = new ShowViewAction(Messages.localize("view.taskSheet"), 1);
        // the task sheet shows first
        taskSheet.putValue(Action.SELECTED_KEY, Boolean.TRUE);
        addView(taskSheet);
        addView(new ShowViewAction(Messages.localize("view.network"), 10));
        NavigateAction timeline = new NavigateAction(frame, Messages.localize("view.timeline"), null);
        timeline.putValue(Action.SELECTED_KEY, Boolean.FALSE);
        navigateButton = addView(timeline);
        addView(new ShowViewAction(Messages.localize("view.resourceUsage"), 2));
        addView(new ShowViewAction(Messages.localize("view.taskUsage"), 9));
        addView(new ShowViewAction(Messages.localize("view.resourceSheet"), 4));
        menuBar.add(viewMenu);
        viewBar.setFloatable(false);

        // the pair of tables that the task details pane shows
        JMenu detailsMenu = new JMenu(Messages.localize("menu.details"));
        detailsMenu.add(new ResourceAction(this, Messages.localize("details.resourcesPredecessors")));
        detailsMenu.add(new CriticalPredecessorAction(this, Messages.localize("details.resourcesCritical")));
        detailsMenu.add(Messages.localize("details.predecessorsSuccessors"))
            .addActionListener(e -> TaskDetailPanel.setViewMode(PredecessorKind.SUCCESSOR_PREDECESSOR));
        menuBar.add(detailsMenu);

        // the help page and the program's manual, opened by the desktop
        JMenu helpMenu = new JMenu(Messages.localize("menu.help"));
        helpMenu.add(new HelpAction(this)).setText(Messages.localize("button.help"));
        helpMenu.add(new SaveAction(this)).setText(Messages.localize("action.manual"));
        menuBar.add(helpMenu);

        add(open);
        add(saveAs);
        add(close);

        // the search: its text, the task field to look in (a task sheet column) and its button; Enter searches too
        SearchAction search = new SearchAction(frame, Messages.localize("action.search"), null);
        addSeparator();
        for (int field = 0; field < 220; field++) {
            frame.searchAttributeBox.addItem(ColumnRegistry.get(field).getName());
        }
        frame.searchAttributeBox.setSelectedIndex(1);
        frame.searchAttributeBox.setMaximumSize(frame.searchAttributeBox.getPreferredSize());
        frame.searchField.setMaximumSize(frame.searchField.getPreferredSize());
        frame.searchField.addActionListener(search);
        add(frame.searchField);
        add(frame.searchAttributeBox);
        add(search);
    }

    // an item of the View menu and a button of the views toolbar, selected together
    private JToggleButton addView(Action view) {
        JRadioButtonMenuItem item = new JRadioButtonMenuItem(view);
        viewItems.add(item);
        viewMenu.add(item);
        JToggleButton button = new JToggleButton(view);
        viewButtons.add(button);
        viewBar.add(button);
        return button;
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
