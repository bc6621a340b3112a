/*
 * File filter that accepts a single extension, the second entry of strings, and shows as its
 * description the localized text for the key in the first entry.
 */
package com.brabeza.timeline;

public class OptionDescriptor extends FileExtensionFilter {

    public OptionDescriptor() {
        // strings is a static final field, so it is already filled in when any constructor runs
        // even though it is declared last.
        extensions = new String[] { strings[1] };
    }

    @Override
    public String getDescription() {
        return Messages.localize(strings[0]);
    }

    /** Reverses the XOR encoding of the filter strings. */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 6;
                break;
            case 1:
                mask = 55;
                break;
            case 2:
                mask = 2;
                break;
            case 3:
                mask = 72;
                break;
            default:
                mask = 102;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    private static final String[] strings = new String[] { "filter.xml",
            ".xml" };
}
