/*
 * Swing action that, when fired, opens the localized help page with the desktop's default
 * application. It keeps its ActionPanel owner but does not read it.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HelpAction extends AbstractAction {
    final ActionPanel owner;

    HelpAction(ActionPanel owner) {
        this.owner = owner;
    }

    /**
     * This is a message key, not display text. Every use passes it through Messages.localize
     * first.
     */
    private static final String text = "help.page";

    /**
     * Reverses the XOR encoding of the class's message strings.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    public void actionPerformed(ActionEvent e) {
        // The key is localized on each invocation, so the page that opens follows the current
        // language. DesktopUtils.openWithDefaultApp decides how the value is launched.
        DesktopUtils.openWithDefaultApp(Messages.localize(text));
    }

}
