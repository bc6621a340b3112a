package com.brabeza.timeline;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The program's log and its messages to the user: a log line, a warning or an
 * error shown in a dialog, and a text in the main window's status line.
 */
public class Logger {

    public static boolean stopped;

    public static void log(String text) {
        System.err.println(text);
    }

    public static void warn(String text) {
        show(text, JOptionPane.WARNING_MESSAGE);
    }

    public static void error(String text) {
        show(text, JOptionPane.ERROR_MESSAGE);
    }

    public static void status(String text) {
        log(text);
        if (SPVFrame.mainFrame != null) {
            SwingUtilities.invokeLater(() -> SPVFrame.mainFrame.statusLine.setText(text));
        }
    }

    private static void show(String text, int type) {
        log(text);
        if (!GraphicsEnvironment.isHeadless()) {
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(SPVFrame.mainFrame, text,
                    Messages.localize("app.title"), type));
        }
    }
}
