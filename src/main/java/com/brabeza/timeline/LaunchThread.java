/*
 * Background thread that builds a Dataset from the frame's model when the current view is on tab 0
 * to 4 or 9 to 11, using the preview flag given at construction. When Messages.mode is 0 it stops
 * there. Otherwise, and for every other tab, it logs the localized print.notPrintable message.
 */
package com.brabeza.timeline;

class LaunchThread extends Thread {

    final SPVFrame frame;

    final boolean preview;

    LaunchThread(SPVFrame frame, boolean preview) {
        this.frame = frame;
        this.preview = preview;
    }

    @Override
    public void run() {

        switch (SPVFrame.viewManager.getCurrentView().getTabIndex()) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 9:
        case 10:
        case 11:
            new Dataset(this.preview, SPVFrame.getModel());
            // A non-zero mode leaves the switch and still reaches the error log below, even after
            // the Dataset was built.
            if (Messages.mode == 0)
                return;
            break;

        default:
            break;
        }
        Logger.error(text);
    }

    /** Reverses the XOR encoding of the message string. */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 101;
                break;
            case 1:
                mask = 83;
                break;
            case 2:
                mask = 14;
                break;
            case 3:
                mask = 49;
                break;
            default:
                mask = 70;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Resolved once at class initialization, so the logged text stays whatever Messages returned
     * at that time.
     */
    private static final String text = Messages.localize("print.notPrintable");
}
