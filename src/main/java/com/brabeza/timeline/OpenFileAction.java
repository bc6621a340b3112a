/*
 * Runnable that asks the user for a file and passes the choice to SPVFrame. Under the system look
 * and feel it shows a native AWT FileDialog and opens the chosen path directly. Otherwise, or when
 * Messages.mode is nonzero, it goes on to a Swing JFileChooser whose approval is handled by a
 * FileChooserApproveAction. Both dialogs start in the last directory stored in AppContext.
 */
package com.brabeza.timeline;

import java.awt.FileDialog;
import java.io.File;

import javax.swing.JFileChooser;

class OpenFileAction implements Runnable {

    final SPVFrame frame;

    private static final String text = "open.title";

    OpenFileAction(SPVFrame from) {
        this.frame = from;
    }

    /**
     * Reverses the XOR encoding of the class's message strings.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    public void run() {

        // When this is true, the native branch also clears a failed selection and then falls
        // through to the Swing chooser instead of returning.
        boolean halt = Messages.mode != 0;
        String recentDir;
        if (DesktopUtils.isSystemLookAndFeel()) {

            // FileDialog is modal, so setVisible(true) below blocks until the user picks a file or
            // cancels.
            FileDialog fdialog = new FileDialog(SPVFrame.mainFrame);

            fdialog.setFilenameFilter(new PathFilter(OpenFileAction.this));
            fdialog.setTitle(Messages.localize(text));

            recentDir = AppContext.getLastDirectory().getValue();

            // A missing or empty stored directory leaves the dialog at its default location.
            if (recentDir != null && recentDir.length() > 0)
                fdialog.setDirectory(recentDir);

            fdialog.setVisible(true);

            if (null != fdialog.getFile()) {

                SPVFrame.setSelectedPath(fdialog.getDirectory() + fdialog.getFile());

                // The result of openFile replaces the selected path. When it is null, a
                // DelayedRefreshTask is scheduled on the shared timer to run 100 ms later.
                SPVFrame.setSelectedPath(SPVFrame.openFile(SPVFrame.getSelectedPath()));

                if (SPVFrame.getSelectedPath() == null) {
                    SPVFrame.getTimer().schedule(new DelayedRefreshTask(frame), 100);
                    if (halt) SPVFrame.setSelectedPath("");
                }
            } else {
                // Cancelling leaves an empty selected path rather than the previous one.
                SPVFrame.setSelectedPath("");
            }

            if (!halt) return;
        }

        JFileChooser fc = new JFileChooser();

        fc.setFileFilter(SPVFrame.getFileMatcher(frame));
        fc.setDialogTitle(Messages.localize(text));

        recentDir = AppContext.getLastDirectory().getValue();

        if (recentDir != null && recentDir.length() > 0)
            fc.setCurrentDirectory(new File(recentDir));

        // The selected file is handled by this listener. The int returned by showOpenDialog is
        // ignored.
        fc.addActionListener(new FileChooserApproveAction(OpenFileAction.this));
        fc.showOpenDialog(SPVFrame.mainFrame);
    }
}
