package com.brabeza.timeline;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.NumberFormat;
import java.util.Timer;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import com.brabeza.Event;
import com.brabeza.Task;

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

    private static final Timer timer = new Timer(true);

    // shows the dialog that chooses a project file
    static OpenFileAction openHandler;

    // the project files opened last
    static RecentFiles history;

    // whether the open dialog offers every format the program reads
    static boolean alternateFormat;

    // flags of the build, false
    static boolean flag, flowFlag, debugFlag, flowToggle, stateFlag;

    // the view on show
    static ViewManager viewManager;

    // the task sheet shown last
    private static Config taskSheet;

    // the network diagram of the open project, laid out when it is first shown
    private static GraphPanel network;

    // times the building of what a view paints (beginPaint to endPaint)
    private static final Chronometer paintTimer = new Chronometer();

    final ActionPanel actionPanel;
    final JLabel statusLine = new JLabel(" ");
    // under the views: the task details pane, shown once a task is selected
    final JPanel detailsArea = new JPanel(new BorderLayout());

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
        if (path == null) {
            return null;
        }
        beginBusy();
        try {
            model.read(path);
        } catch (Exception e) {
            Logger.error(Messages.localize("open.failed") + path);
            return null;
        } finally {
            endBusy();
        }
        AppContext.getLastDirectory().setValue(new File(path).getAbsoluteFile().getParent());
        history.add(path);
        history.update();
        mainFrame.refreshData();
        return path;
    }

    // shows the open project, or none
    void refreshData() {
        SwingUtilities.invokeLater(() -> {
            setTitle(model.isOpen() ? Messages.localize("app.title") + " - " + model.getTitle() : Messages.localize("app.title"));
            taskSheet = new Config();
            detailsArea.setVisible(false);
            try {
                if (model.isOpen()) {
                    taskSheet.load(model);
                }
            } catch (Exception e) {
                Logger.error(Messages.localize("open.failed") + model.getTitle());
            }
            // the network diagram is laid out again from the project, if it is on show
            network = null;
            if (viewManager.getCurrentView() instanceof GraphPanel) {
                post(10, null);
            } else {
                viewManager.showView(taskSheet);
            }
        });
    }

    // a request to the view with this id to show the payload: 1 the task sheet and 10 the
    // network diagram show; the views not in the program yet (2 the resources, 6 a date)
    // leave the request to the log
    static void post(int kind, Object payload) {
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
        Logger.log(kind + " " + payload);
    }

    // the network diagram (view 10) of the open project
    private static GraphPanel getNetwork() {
        if (network == null) {
            network = new GraphPanel();
            network.initComponents();
            try {
                network.load(model);
            } catch (Exception e) {
                Logger.error(Messages.localize("open.failed") + model.getTitle());
            }
            network.refreshAll();
            network.getGraph().rebuild();
            network.refresh();
        }
        return network;
    }

    // a view starts building what it paints (ChartComponent's preparePaint is the same)
    static void beginPaint() {
        paintTimer.start();
    }

    // a view has built what it paints
    static void endPaint() {
        paintTimer.stop();
    }

    // the table of the task sheet, whose model lists the tasks in outline order
    static ResultTable getMainPanel() {
        return taskSheet.table;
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
        return mainFrame.getCursor().getType() != Cursor.WAIT_CURSOR;
    }

    // the hand over a cell that does something when clicked
    static void showHandCursor() {
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    static void restoreCursor(boolean always) {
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
        return System.getProperty("user.dir") + File.separator;
    }

    static String getPreferredLookAndFeel() {
        return UIManager.getSystemLookAndFeelClassName();
    }

    // the wait cursor while the program works
    static void beginBusy() {
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    static void endBusy() {
        mainFrame.setCursor(Cursor.getDefaultCursor());
    }

    // ends the program; reason 2 is the user's Exit
    static void close(int reason, Object detail) {
        mainFrame.dispose();
        System.exit(0);
    }
}
