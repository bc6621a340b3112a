package com.brabeza.timeline;

import javax.swing.JOptionPane;

/**
 * Asks for the path of a project file to open.
 */
class OpenDialog {

    // the path typed, or null
    static String showDialog() {
        String path = JOptionPane.showInputDialog(SPVFrame.mainFrame, Messages.localize("open.path"),
                Messages.localize("action.openPath"), JOptionPane.QUESTION_MESSAGE);
        return path == null || path.trim().length() == 0 ? null : path.trim();
    }
}
