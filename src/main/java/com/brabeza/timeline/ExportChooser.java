/*
 * Lets the user choose where to save an export and opens a FileOutputStream there.
 * openExportStream picks a file filter from the format number and opens the save dialog in the
 * last directory stored in AppContext. It stores the chosen file's parent back as the new last
 * directory, adds the filter's primary extension when the path doesn't match it, and opens the
 * stream. It logs an error and returns null for an unrecognised format or a file it can't open,
 * and returns null when the dialog is cancelled. The caller owns the returned stream and has to
 * close it.
 */
package com.brabeza.timeline;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;

public class ExportChooser {
    /**
     * Localized before logging: index 0 reports an unrecognised format, and index 1 is put in
     * front of the exception text when opening fails.
     */
    private static final String[] messageKeys = new String[]{
            /* 0 */ "export.unknownFormat",
            /* 1 */ "export.failed"
    };

    public static FileOutputStream openExportStream(int format) {
        boolean run = ControlFlags.exportFlag;

        JFileChooser fileChooser = new JFileChooser();
        FileExtensionFilter filter;

        // Format 0 selects the default filter and 1 the alternate one. Any other value logs an
        // error and returns before a dialog appears.
        switch (format) {
            case 0:
                filter = new DefaultExportFilter();
                if (!run) break;
            case 1:
                filter = new AlternateExportFilter();
                if (!run) break;
            default:
                Logger.error(Messages.localize(messageKeys[0]));
                return null;
        }

        // The stored directory is used only when it is non-null and non-empty.
        String dir = AppContext.getLastDirectory().getValue();

        if ((dir != null) && (dir.length() > 0)) {
            fileChooser.setCurrentDirectory(new File(dir));
        }

        fileChooser.setFileFilter(filter);

        // With a null parent the dialog has no owner frame.
        int returnVal = fileChooser.showSaveDialog(null);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String path = fileChooser.getSelectedFile().getAbsolutePath();
            // The directory is remembered even if opening the stream fails later.
            AppContext.getLastDirectory().setValue(fileChooser.getSelectedFile().getParent());

            if (run) return null;
            // A path that doesn't match the filter gets the primary extension appended, so
            // "report" becomes "report" plus that extension; a matching path is left unchanged.
            if (!filter.matchesExtension(path)) {
                path = path + filter.getPrimaryExtension();
            }

            try {
                // Creates or truncates the file; a directory or an unwritable path throws
                // FileNotFoundException, which is logged, and null is returned.
                return new FileOutputStream(path);
            } catch (FileNotFoundException e) {
                Logger.error(Messages.localize(messageKeys[1]) + e.toString());
            }
        }

        return null;
    }

    // reverses the XOR obfuscation of a string
    private static String decodeString(String string) {
        char[] chars = string.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
