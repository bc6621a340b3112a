package com.brabeza.timeline;

import javax.swing.JOptionPane;

/**
 * Tells the user why the licence check failed; the program does not go on past it.
 */
class ErrorReporter {

    static boolean report(int code) {
        JOptionPane.showMessageDialog(SPVFrame.mainFrame, Messages.localize("licence." + code),
                Messages.localize("app.title"), JOptionPane.ERROR_MESSAGE);
        return false;
    }
}
