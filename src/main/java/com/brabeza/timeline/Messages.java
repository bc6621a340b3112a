/*
 * Fetches localized text from the "messages" resource bundle and builds strings from it: yes/no
 * display text, affirmative checks and scale labels, plus an array lookup. Keys come from a static
 * table that is filled once when the class loads. A missing bundle or key shows an error dialog
 * and ends the process. When the static mode field is nonzero, indexOf and formatLabel take
 * different paths.
 */
package com.brabeza.timeline;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

public class Messages {

    private static final String[] encodedStrings;
    public static Vector<String> dateSeparators;
    /**
     * Holds the value of the file.separator system property.
     */
    public static final String osName = System.getProperty("file.separator");
    /**
     * Zero selects the normal paths in indexOf and formatLabel; any other value changes them as
     * described at each method.
     */
    public static int mode;

    public static String toDisplayString(Boolean x) {
        // True gives the localized text of the "yes" key and false gives another table entry. A
        // null Boolean throws when it is unboxed.
        return (x).booleanValue() ? localize(encodedStrings[4]) : localize(encodedStrings[6]);
    }

    public static boolean isAffirmative(String x) {
        x = x.toLowerCase();
        // Compares case-insensitively with the localized "yes" text, or with a further table entry
        // used without localizing. A null argument throws on toLowerCase.
        return x.equals(localize(encodedStrings[4]).toLowerCase()) || x.equals(encodedStrings[5].toLowerCase());
    }

    public static String localize(String s) {
        String x;
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(encodedStrings[9]);
            x = bundle.getString(s);
            if (null == x) {
                return "";
            }
            Locale l = bundle.getLocale();
            // For the locale in LocaleConstants.recodedLocale, the text is encoded to UTF-8 bytes
            // and decoded back. If that charset is unavailable, a warning naming the language is
            // logged and the text is kept.
            if (l.equals(LocaleConstants.recodedLocale)) {
                try {
                    x = new String(x.getBytes(encodedStrings[8]), encodedStrings[8]);
                } catch (UnsupportedEncodingException unsupportedencodingexception) {
                    Logger.warn(encodedStrings[7] + l.getLanguage());
                }
            }
        } catch (MissingResourceException missingresourceexception) {
            // A missing bundle or key is fatal: an error dialog shows the exception message, then
            // the JVM exits with status 0.
            JOptionPane.showMessageDialog(null, encodedStrings[11] + missingresourceexception.getMessage(), encodedStrings[10], JOptionPane.ERROR_MESSAGE);
            System.exit(0);
            return "";
        }
        return x;
    }

    public static int indexOf(String[] array, String target) {
        // With mode 0, returns the first index whose element equals target, or -1 if there is none
        // or either argument is null; e.g. {"a","b"} with "b" gives 1. With a nonzero mode, only
        // the first element is compared, and the result is 1 or 0.
        int b = Messages.mode;
        int index = -1;
        if (array != null && target != null) {
            for (int i = 0; i < array.length; i++) {
                boolean equal = array[i].equals(target);
                if (b != 0) {
                    return equal ? 1 : 0;
                }
                if (equal) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public static String formatLabel(int scale, int v) {
        int b = Messages.mode;
        String s = null;
        // Scales 1, 2 and 3 each pick their own table entry, and any other scale picks entry 0.
        // With a nonzero mode each case falls through, so entry 0 wins. The result is the
        // localized text, a space and v; e.g. scale 2 with v 5 ends in " 5".
        switch (scale) {
            case 1:
                s = Messages.localize(encodedStrings[1]);
                if (b == 0) {
                    break;
                }
                /* fall through */

            case 2:
                s = Messages.localize(encodedStrings[3]);
                if (b == 0) {
                    break;
                }
                /* fall through */

            case 3:
                s = Messages.localize(encodedStrings[2]);
                if (b == 0) {
                    break;
                }
                /* fall through */

            default:
                s = Messages.localize(encodedStrings[0]);
                break;
        }
        return s + " " + Integer.toString(v);
    }

    // single-character constants get an extra key on their only character
    private static char[] decodeChars(String k) {
        // Arrays of length zero or two and more come back unchanged. A single character is XORed
        // with 0x41.
        char ac[] = k.toCharArray();
        int length;
        do {
            length = ac.length;
            if (length >= 2 || length == 0) {
                return ac;
            }
        }
        while (length == 0);
        ac[0] ^= 0x41;
        return ac;
    }

    // decodes an obfuscated string constant with a five-character key
    private static String decodeString(char ac[]) {
        // Each character is XORed with a key picked by its position modulo 5, so the key pattern
        // repeats every five characters. The result is interned, so equal constants share one
        // instance.
        int i = 0;
        while (i < ac.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 65;
                    break;
            }
            ac[i] ^= key;
            i++;
        }
        return new String(ac).intern();
    }

    static {
        encodedStrings = (new String[] {
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), "yes", decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
        "UTF-8", "messages", decodeString(decodeChars("")), decodeString(decodeChars(""))
        });
        // Fills the shared separator list with slash, hyphen and dot, in that order.
        Messages.dateSeparators = new Vector<String>();
        Messages.dateSeparators.add("/");
        Messages.dateSeparators.add("-");
        Messages.dateSeparators.add(".");
    }
}
