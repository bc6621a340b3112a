package com.brabeza.timeline;

import java.awt.Component;
import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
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
    // the action of each view, by its id
    private final HashMap<Integer, Action> views = new HashMap<Integer, Action>();
    // the views toolbar's button of the timeline
    final JToggleButton navigateButton;

    ActionPanel(SPVFrame frame) {
        this.frame = frame;
        // Fixed in place, since setActive hides and shows it.
        setFloatable(false);

        OpenChooserAction open = new OpenChooserAction(this, Messages.localize("action.open"), null);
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
            // Runs once show returns, so the views redraw with the new preferences.
            frame.refreshData();
        });
        fileMenu.addSeparator();
        fileMenu.add(new FrameCloseAction(frame, Messages.localize("action.exit"), null));
        menuBar.add(fileMenu);

        FrameAction taskSheet = new FrameAction(frame, Messages.localize("view.taskSheet"), null);
        // the task sheet shows first
        taskSheet.putValue(Action.SELECTED_KEY, Boolean.TRUE);
        addView(taskSheet, 1);
        addView(new ShowViewAction(Messages.localize("view.network"), 10), 10);
        NavigateAction timeline = new NavigateAction(frame, Messages.localize("view.timeline"), null);
        timeline.putValue(Action.SELECTED_KEY, Boolean.FALSE);
        // Kept so that the timeline's button can be reached from outside.
        navigateButton = addView(timeline, 11);
        addView(new ShowViewAction(Messages.localize("view.resourceUsage"), 2), 2);
        addView(new ResetFocusAction(frame, Messages.localize("view.taskUsage"), null), 9);
        addView(new ShowViewAction(Messages.localize("view.resourceGraph"), 3), 3);
        addView(new FrameMenuAction(frame, Messages.localize("view.resourceSheet"), null), 4);
        menuBar.add(viewMenu);
        viewBar.setFloatable(false);
        // the view on show is drawn again, or read again from the project; the main toolbar hides or shows
        RefreshAction refresh = new RefreshAction(this, Messages.localize("action.refresh"), null);
        ExecuteAction reload = new ExecuteAction(this, Messages.localize("action.reload"), null);
        ToggleAction toolbar = new ToggleAction(this, Messages.localize("action.toolbar"));
        toolbar.putValue(Action.SELECTED_KEY, Boolean.TRUE);
        viewMenu.addSeparator();
        viewMenu.add(refresh);
        viewMenu.add(reload);
        viewMenu.add(new JCheckBoxMenuItem(toolbar));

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
        add(new ToolbarCloseAction(this, Messages.localize("action.close"), null));
        add(refresh);
        add(reload);

        // the search: its text, the task field to look in (a task sheet column) and its button; Enter searches too
        SearchAction search = new SearchAction(frame, Messages.localize("action.search"), null);
        addSeparator();
        // The box index equals the field number, so ColumnRegistry must give a column for 0 to
        // 219.
        for (int field = 0; field < 220; field++) {
            frame.searchAttributeBox.addItem(ColumnRegistry.get(field).getName());
        }
        // Opens on field 1.
        frame.searchAttributeBox.setSelectedIndex(1);
        // Capped at their preferred size so the toolbar does not stretch them.
        frame.searchAttributeBox.setMaximumSize(frame.searchAttributeBox.getPreferredSize());
        frame.searchField.setMaximumSize(frame.searchField.getPreferredSize());
        frame.searchField.addActionListener(search);
        add(frame.searchField);
        add(frame.searchAttributeBox);
        add(search);
    }

    // an item of the View menu and a button of the views toolbar, selected together
    private JToggleButton addView(Action view, int kind) {
        views.put(kind, view);
        // Swing ties a button's selection to its action only once SELECTED_KEY is non-null.
        // Setting it makes the menu item and the button follow each other.
        if (view.getValue(Action.SELECTED_KEY) == null) {
            view.putValue(Action.SELECTED_KEY, Boolean.FALSE);
        }
        // Separate groups for items and buttons, so each keeps just one view chosen.
        JRadioButtonMenuItem item = new JRadioButtonMenuItem(view);
        viewItems.add(item);
        viewMenu.add(item);
        JToggleButton button = new JToggleButton(view);
        viewButtons.add(button);
        viewBar.add(button);
        return button;
    }

    // presses the button of the view with this id, however it came to show; none for a view without one
    void showSelected(int kind) {
        Action view = views.get(kind);
        if (view != null) {
            // Setting the key selects both the item and the button, and their groups drop the
            // previous one.
            view.putValue(Action.SELECTED_KEY, Boolean.TRUE);
        } else {
            // Both groups are cleared so that no view stays pressed.
            viewItems.clearSelection();
            viewButtons.clearSelection();
        }
    }

    // one item for each recent file, newest first
    void showRecentFiles(List<String> paths) {
        recentMenu.removeAll();
        for (String path : paths) {
            // Items are numbered from 1 by their position. Only the file name is shown; the action
            // keeps the full path.
            recentMenu.add(new RecentFileAction(this, (recentMenu.getItemCount() + 1) + " " + new File(path).getName(), null, path));
        }
        // Disabled when there are no recent files, so no empty menu opens.
        recentMenu.setEnabled(!paths.isEmpty());
    }

    // the toolbar's Close (ToolbarCloseAction) closes the project, as the File menu's Close does
    static void closeView() {
        // Uses the main frame whatever panel called it; ClearAction must accept a null event.
        new ClearAction(SPVFrame.mainFrame, null, null).actionPerformed(null);
    }

    // MenuItemAction: the View menu's item with that text is chosen
    static void selectItem(ActionPanel panel, String text) {
        for (Component item : panel.viewMenu.getMenuComponents()) {
            if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
                ((JMenuItem) item).doClick();
                return;
            }
        }
    }

    void setActive(boolean active) {
        // Only the main toolbar hides; the menu bar and the views toolbar stay.
        setVisible(active);
    }
}
