package com.brabeza.timeline;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.brabeza.Event;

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

    final ActionPanel actionPanel;
    final JPanel viewArea = new JPanel(new BorderLayout());
    final JLabel statusLine = new JLabel(" ");

    SPVFrame() {
        super(Messages.localize("app.title"));
        actionPanel = new ActionPanel(this);
        setJMenuBar(actionPanel.menuBar);
        getContentPane().add(actionPanel, BorderLayout.NORTH);
        getContentPane().add(viewArea, BorderLayout.CENTER);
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
            mainFrame.setVisible(true);
        });
    }

    public static Event getModel() {
        return model;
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
