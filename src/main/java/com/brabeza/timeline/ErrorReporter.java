package com.brabeza.timeline;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JOptionPane;

/**
 * Tells the user why the licence check failed and offers the key entry: a key that the
 * user enters is kept in the licence file and checked again. The program does not go on
 * past a failed check.
 */
class ErrorReporter {

    static boolean report(int code) {
        JOptionPane.showMessageDialog(SPVFrame.mainFrame, Messages.localize("licence." + code),
                Messages.localize("app.title"), JOptionPane.ERROR_MESSAGE);
        TextInputDialog.showDialog(SPVFrame.mainFrame, true, false);
        if (TextInputDialog.result != 1) {
            return false;
        }
        try {
            Files.writeString(new File(DesktopUtils.resolveDataFilePath()).toPath(), TextInputDialog.getEnteredText());
        } catch (IOException e) {
            Logger.error(Messages.localize("licence.notSaved") + e.getMessage());
            return false;
        }
        return DesktopUtils.checkAccessState(false, 0, true);
    }
}
