package com.brabeza.timeline;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.NumberFormat;
import java.util.Timer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import com.brabeza.CellHandler;
import com.brabeza.Entry;
import com.brabeza.Event;
import com.brabeza.Task;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

/**
 * The main window: the menus and toolbar that ActionPanel builds, the area where
 * the views show, and a status line. Its main starts the program.
 */
public class SPVFrame extends JFrame {

    // the main window, set by main
    public static SPVFrame mainFrame;

    static boolean countingEnabled;

    // the open project
    private static final Event model = new Event();

    // the path last chosen to open; null when it could not be opened
    private static String selectedPath;

    /**
     * A daemon timer thread, so pending tasks never keep the program running once the windows are
     * gone.
     */
    private static final Timer timer = new Timer(true);

    // shows the dialog that chooses a project file
    static OpenFileAction openHandler;

    // the project files opened last
    static RecentFiles history;

    // whether the open dialog offers every format the program reads
    static boolean alternateFormat;

    // flags of the build, false
    static boolean flag, flowFlag, debugFlag, flowToggle, stateFlag, toggleFlag, frameFlag;

    // the view on show
    static ViewManager viewManager;

    // the task sheet shown last
    private static Config taskSheet;

    // the network diagram of the open project, laid out when it is first shown
    private static GraphPanel network;

    // the resource usage (view 2) of the open project, built when it is first shown
    static SplitTableView resourceUsage;

    // the task usage (view 9) of the open project, built when it is first shown
    static ReportController taskUsage;

    // the resource graph (view 3) of the open project, built when it is first shown
    private static DataProvider resourceGraph;

    // the print preview window while it is open (Dataset opens it, and forgets it when it closes)
    static MainWindow previewFrame;

    // the page setup, one for the program; the print preview and the printer read it
    private static PageSetupDialog pageSetup;

    // the resource sheet (view 4) of the open project, built when it is first shown
    private static TablePanel resourceSheet;

    // the search results (view 7), built when a search first finds tasks
    private static DetailPanel searchResults;

    // the timeline (view 11) of the open project, made when it is first shown
    private static TimelineViewPanel timeline;

    // times the building of what a view paints (beginPaint to endPaint)
    private static final Chronometer paintTimer = new Chronometer();

    final ActionPanel actionPanel;
    final JLabel statusLine = new JLabel(" ");
    // under the views: the task details pane, shown once a task is selected
    final JPanel detailsArea = new JPanel(new BorderLayout());
    // the main toolbar's search: the text, and the task field it is looked for in (a column number)
    final JTextField searchField = new JTextField(15);
    final JComboBox<String> searchAttributeBox = new JComboBox<String>();

    // told of each project opened or closed (DesktopUtils keeps the columns and option it hides)
    private static final ResultListener projectListener = new DesktopUtils();

    // looks for a text in the tasks of a project
    private static final SearchEngine searchEngine = new SearchEngine();

    /**
     * Lays the window out: the menus and both toolbars at the top, the views with the hidden
     * details pane below them in the centre, and the status line at the bottom.
     */
    SPVFrame() {
        super(Messages.localize("app.title"));
        openHandler = new OpenFileAction(this);
        actionPanel = new ActionPanel(this);
        setJMenuBar(actionPanel.menuBar);
        JPanel toolBars = new JPanel(new BorderLayout());
        toolBars.add(actionPanel, BorderLayout.NORTH);
        toolBars.add(actionPanel.viewBar, BorderLayout.SOUTH);
        getContentPane().add(toolBars, BorderLayout.NORTH);
        viewManager = new ViewManager();
        JPanel views = new JPanel(new BorderLayout());
        views.add(viewManager, BorderLayout.CENTER);
        views.add(detailsArea, BorderLayout.SOUTH);
        detailsArea.setVisible(false);
        getContentPane().add(views, BorderLayout.CENTER);
        getContentPane().add(statusLine, BorderLayout.SOUTH);
        // The close button only runs FrameCloseAction; the frame never closes itself.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                new FrameCloseAction(SPVFrame.this, null, null).actionPerformed(null);
            }
        });
        setSize(1000, 700);
    }

    public static void main(String[] args) {
        DesktopUtils.initLookAndFeel();
        // the licence check: the program goes on only past it
        if (!DesktopUtils.checkAccessState(false, 0, true)) {
            // The exit code is 0 even when the check fails.
            System.exit(0);
        }
        start(args);
    }

    // opens the main window, and the project file named, once the licence check has passed
    static void start(String[] args) {
        // The window is built on the event thread. The file named on the command line is queued
        // after it, so it opens only once mainFrame and history exist.
        SwingUtilities.invokeLater(() -> {
            mainFrame = new SPVFrame();
            DesktopUtils.applyFonts(mainFrame);
            mainFrame.detailsArea.add(TaskDetailPanel.getInstance(), BorderLayout.CENTER);
            mainFrame.refreshData();
            history = new RecentFiles();
            history.update();
            mainFrame.setVisible(true);
        });
        if (args.length > 0) {
            SwingUtilities.invokeLater(new FrameRefresher(new Source(args[0])));
        }
    }

    /**
     * Opens a project file in place of the open one. Returns its path, or null
     * when it could not be read: then the user is told and the open project stays.
     */
    static String openFile(String path) {
        // A null path returns null and changes nothing.
        if (path == null) {
            return null;
        }
        // The wait cursor is what acceptMouseEvent and acceptKeyEvent test. endBusy in finally
        // clears it on failure too.
        beginBusy();
        try {
            model.read(path);
        } catch (Exception e) {
            Logger.error(Messages.localize("open.failed") + path);
            return null;
        } finally {
            endBusy();
        }
        // the annotations and the timeline's choices kept beside the project file
        try {
            // A side file that cannot be read only warns; the project still opens.
            ShadowDataFileManager.getInstance().load(path);
        } catch (ShadowDataFileException e) {
            Logger.warn(Messages.localize("shadow.readFailed") + e.getMessage());
        }
        // The parent of the absolute path, so a bare name resolves against the working directory:
        // "plan.mpp" in "/work" stores "/work".
        AppContext.getLastDirectory().setValue(new File(path).getAbsoluteFile().getParent());
        history.add(new File(path).getAbsolutePath());
        history.update();
        mainFrame.refreshData();
        return path;
    }

    // shows the open project, or none
    void refreshData() {
        // Queued on the event thread, so callers on any thread may ask, and the views change only
        // after pending events run.
        SwingUtilities.invokeLater(() -> {
            setTitle(model.isOpen() ? Messages.localize("app.title") + " - " + model.getTitle() : Messages.localize("app.title"));
            // the columns the project keeps from view, read before the task sheet shows them
            projectListener.handle(model);
            taskSheet = new Config();
            detailsArea.setVisible(false);
            try {
                if (model.isOpen()) {
                    taskSheet.load(model);
                }
            } catch (Exception e) {
                Logger.error(Messages.localize("open.failed") + model.getTitle());
            }
            // the views are read again from the project; the one on show shows again, the search
            // results give way to the task sheet
            network = null;
            timeline = null;
            resourceUsage = null;
            taskUsage = null;
            resourceGraph = null;
            resourceSheet = null;
            searchResults = null;
            DetailContainer shown = viewManager.getCurrentView();
            post(shown == null || shown.getTabIndex() == 7 ? 1 : shown.getTabIndex(), null);
        });
    }

    // a request to the view with this id to show the payload: 1 the task sheet and 10 the
    // network diagram and 4 the resource sheet show, 7 the search results show the tasks found (a Paginator); the views
    // not in the program yet (6 a date) leave the request to the log; 2 the resource usage shows the resources named
    // (resourceIds), or all; 9 the task usage and 3 the resource graph show
    static void post(int kind, Object payload) {
        // Kind 5 opens the details pane on the LevelEntry given as payload.
        if (kind == 5) {
            showDetails((LevelEntry) payload);
            return;
        }
        if (kind == 1) {
            viewManager.showView(taskSheet);
            return;
        }
        if (kind == 10) {
            viewManager.showView(getNetwork());
            return;
        }
        if (kind == 11) {
            // With no project the timeline gives way to the task sheet.
            viewManager.showView(model.isOpen() ? getTimeline() : taskSheet);
            return;
        }
        if (kind == 3) {
            // A resource graph is made only once per project; later requests only show it.
            if (resourceGraph == null) {
                resourceGraph = new DataProvider();
                viewManager.showView(resourceGraph);
                if (model.isOpen()) {
                    resourceGraph.load(model);
                }
            }
            viewManager.showView(resourceGraph);
            return;
        }
        if (kind == 9) {
            viewManager.showView(getTaskUsage());
            return;
        }
        if (kind == 2) {
            SplitTableView view = getResourceUsage();
            viewManager.showView(view);
            if (model.isOpen()) {
                // The payload is turned into resource ids only when a project is open.
                view.setData(resourceIds(payload));
            }
            return;
        }
        if (kind == 4) {
            viewManager.showView(getResourceSheet());
            return;
        }
        if (kind == 7) {
            // Made once and kept until refreshData drops it. The payload must be a Paginator.
            if (searchResults == null) {
                searchResults = new DetailPanel();
                searchResults.createBox();
            }
            searchResults.showDetails((Paginator) payload);
            viewManager.showView(searchResults);
            return;
        }
        // Kinds with no view are only logged.
        Logger.log(kind + " " + payload);
    }

    // the task usage (view 9) of the open project, RecordTable's controller: FrameAction and ResetFocusAction reset it
    static ReportController getTaskUsage() {
        if (taskUsage == null) {
            taskUsage = new ReportController();
            if (model.isOpen()) {
                taskUsage.load(model);
            } else {
                // no project, no rows: the task rows' static fields keep the last project's
                taskUsage.table.setModel(new DefaultTableModel());
                taskUsage.getTable().setModel(new DefaultTableModel());
            }
        }
        return taskUsage;
    }

    // the View menu's Toolbar (ToggleAction): the main toolbar hides, or shows again
    static void toggle() {
        mainFrame.actionPanel.setActive(!mainFrame.actionPanel.isVisible());
    }

    // reads a view from the open project; the user is told when it cannot be read
    private static void readInto(Refreshable view) {
        // Any failure is logged, and the view keeps what it loaded before the failure.
        try {
            view.load(model);
        } catch (Exception e) {
            Logger.error(Messages.localize("open.failed") + model.getTitle());
        }
    }

    // the resource sheet (view 4) of the open project
    private static TablePanel getResourceSheet() {
        if (resourceSheet == null) {
            resourceSheet = new TablePanel();
            resourceSheet.init();
            readInto(resourceSheet);
        }
        return resourceSheet;
    }

    // the resource usage (view 2) of the open project
    private static SplitTableView getResourceUsage() {
        if (resourceUsage == null) {
            resourceUsage = new SplitTableView();
            resourceUsage.initComponents();
            // with no project, no resources: the groups its static fields kept go
            readInto(resourceUsage);
        }
        return resourceUsage;
    }

    // the resources a request to the resource usage view names: a resource, a resource id, a list of
    // resource ids, or a task (its resources); null names every resource
    @SuppressWarnings("unchecked")
    private static Vector<Integer> resourceIds(Object payload) {
        // A Vector is returned as it stands, not copied, and its elements are taken to be
        // Integers.
        if (payload == null || payload instanceof Vector) {
            return (Vector<Integer>) payload;
        }
        Vector<Integer> ids = new Vector<Integer>();
        if (payload instanceof CellHandler) {
            ids.add(((CellHandler) payload).getId());
        } else if (payload instanceof Task) {
            // A task with several entries on one resource lists that resource's id once per entry.
            for (Entry entry : ((Task) payload).getEntries()) {
                ids.add(entry.getResource().getId());
            }
        } else {
            // Any other payload must be an Integer.
            ids.add((Integer) payload);
        }
        return ids;
    }

    // the network diagram (view 10) of the open project
    private static GraphPanel getNetwork() {
        if (network == null) {
            network = new GraphPanel();
            network.initComponents();
            readInto(network);
            // The layout runs only when the diagram is made; later requests reuse it.
            network.refreshAll();
            network.getGraph().rebuild();
            network.refresh();
        }
        return network;
    }

    /**
     * Synchronized so callers on different threads (the print preview runs off the event thread)
     * all get one page setup.
     */
    static synchronized PageSetupDialog getPageSetup() {
        if (pageSetup == null) {
            pageSetup = new PageSetupDialog();
        }
        return pageSetup;
    }

    // the print preview of the view on show, made away from the event thread
    void showPreview() {
        new LaunchThread(this, true).start();
    }

    // the timeline (view 11) of the open project, which NavigateAction shows
    static TimelineViewPanel getTimeline() {
        if (timeline == null) {
            timeline = new TimelineViewPanel();
            timeline.initialize();
            if (model.isOpen()) {
                readInto(timeline);
            }
        }
        return timeline;
    }

    // the views toolbar's button of the timeline
    static AbstractButton getNavigateButton(SPVFrame frame) {
        return frame.actionPanel.navigateButton;
    }

    // whether the task details pane shows under the views, and its height: the timeline leaves room for it
    static boolean isEditPanelShown() {
        return mainFrame.detailsArea.isVisible();
    }

    static int getEditPanelHeight() {
        return mainFrame.detailsArea.getHeight();
    }

    // a view starts building what it paints (ChartComponent's preparePaint is the same)
    static void beginPaint() {
        paintTimer.start();
    }

    // a view has built what it paints
    static void endPaint() {
        paintTimer.stop();
    }

    static SearchEngine getSearchEngine() {
        return searchEngine;
    }

    // the table of the task sheet, whose model lists the tasks in outline order
    static ResultTable getMainPanel() {
        return taskSheet.table;
    }

    // the details pane, where it shows, follows the list's current task
    static void refreshView(TaskNavigator list) {
        if (mainFrame.detailsArea.isVisible()) {
            TaskDetailPanel.getInstance().visit(list);
        }
    }

    // the details pane shows the task that the entry points at in its list
    private static void showDetails(LevelEntry entry) {
        try {
            TaskDetailPanel.loadContext(entry);
            mainFrame.detailsArea.setVisible(true);
            mainFrame.detailsArea.revalidate();
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    // the views filter the tasks of the open project
    static boolean isLinked() {
        return model.isOpen();
    }

    // makes the pair the selection the views share
    static void publish(DataPair pair) {
        SelectionRegistry.setCurrent(pair);
    }

    static DetailContainer getActiveContainer() {
        return viewManager.getCurrentView();
    }

    // whether the program takes a click: not while it works
    static boolean acceptMouseEvent(MouseEvent evt) {
        // The cursor is the busy flag, so any call that sets another cursor (showHandCursor,
        // restoreCursor) ends the busy state too.
        return mainFrame.getCursor().getType() != Cursor.WAIT_CURSOR;
    }

    // whether the program takes a key: not while it works
    static boolean acceptKeyEvent() {
        return mainFrame.getCursor().getType() != Cursor.WAIT_CURSOR;
    }

    // the table the user works in takes the keys
    static void setActiveTable(JTable table) {
        table.requestFocusInWindow();
    }

    // the hand over a cell that does something when clicked
    static void showHandCursor() {
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    static void restoreCursor(boolean always) {
        // Always the default cursor, whatever the argument.
        mainFrame.setCursor(Cursor.getDefaultCursor());
    }

    // clears the status line, and the wait cursor with it
    static void resetStatus(boolean endBusy) {
        mainFrame.statusLine.setText(" ");
        if (endBusy) {
            endBusy();
        }
    }

    // how many lines high a table row is
    static int getRowScale() {
        return 1;
    }

    // the header of a column, in the look and feel in use
    TableCellRenderer getDefaultHeaderRenderer() {
        // A new header each call, so the renderer follows the look and feel in use.
        return new JTableHeader().getDefaultRenderer();
    }

    TableCellRenderer getLevelHeaderRenderer(int level) {
        return getDefaultHeaderRenderer();
    }

    NumberFormat getNumberFormat() {
        return NumberFormat.getNumberInstance();
    }

    // MPXJ reads every task of a file at once
    static boolean isChildrenLoaded(Task task) {
        return true;
    }

    void loadChildren(Task task) {
        EventHub.getInstance().fireRowsChanged(task, task.getChildren());
    }

    static void setSelectedPath(String path) {
        selectedPath = path;
    }

    static String getSelectedPath() {
        return selectedPath;
    }

    static Timer getTimer() {
        return timer;
    }

    static boolean isAlternateFormat() {
        return alternateFormat;
    }

    // the filter of the names that the open dialog lists
    static FileExtensionFilter getFileMatcher(SPVFrame frame) {
        return isAlternateFormat() ? new AlternateFormatFilter() : new StandardFormatFilter();
    }

    public static Event getModel() {
        return model;
    }

    // the settings: AppContext's getters are static, so any AppContext reaches them
    static AppContext getSettings() {
        return new AppContext();
    }

    static String getBaseDirectory() {
        // Always ends in a separator: "/work" gives "/work/".
        return System.getProperty("user.dir") + File.separator;
    }

    static String getPreferredLookAndFeel() {
        return UIManager.getSystemLookAndFeelClassName();
    }

    // the wait cursor while the program works
    static void beginBusy() {
        // Not counted: one endBusy clears the wait cursor however many beginBusy calls came before
        // it.
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    static void endBusy() {
        mainFrame.setCursor(Cursor.getDefaultCursor());
    }

    // ends the program; reason 2 is the user's Exit
    static void close(int reason, Object detail) {
        // The reason and detail do not change the exit code, which is always 0.
        mainFrame.dispose();
        System.exit(0);
    }
}
