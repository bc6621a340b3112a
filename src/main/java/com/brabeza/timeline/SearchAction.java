/*
 * Action behind the search field. It checks that a project is open, cleans the typed pattern, and
 * runs it through the search engine on the chosen attribute using the configured date format.
 * Non-empty results are posted to the frame in a Paginator. No project, an empty field or no hits
 * each log a localized warning instead.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class SearchAction extends AbstractAction {

    final SPVFrame frame;

    private static final String text = decode("");

    SearchAction(SPVFrame from, String txt, Icon icon) {
        super(txt, icon);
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
                    key = 84;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    public void actionPerformed(ActionEvent evt) {

        boolean halt = Messages.mode != 0;

        // This returns before beginBusy, so there is no busy state to end on this path.
        if (!SPVFrame.getModel().isOpen()) {
            Logger.warn(Messages.localize("search.noProject"));
            return;
        }

        SPVFrame.beginBusy();
        // The finally block pairs beginBusy with endBusy even when the search engine throws.
        try {

        String patt = SPVFrame.mainFrame.searchField.getText();

        if (patt.length() > 0) {

            // Commas and double quotes become spaces before trimming: foo,"bar" becomes foo  bar.
            // The length check runs before this step, so input made only of commas or quotes is
            // searched as an empty string.
            patt = patt.replace(',', ' ').replace('\"', ' ').trim();

            // The index in the attribute combo box tells the engine which attribute to match.
            int searchAttr = SPVFrame.mainFrame.searchAttributeBox.getSelectedIndex();

            String df = AppContext.getDateFormat().getValue();

            Vector searchResultIds = SPVFrame.getSearchEngine().search(
                    patt,
                    searchAttr,
                    DateFormats.forPattern(df),
                    SPVFrame.getModel());

            if (searchResultIds.size() != 0) {
                // The result ids are posted with message code 7, wrapped in a Paginator that
                // starts at index 0.
                SPVFrame.post(7, new Paginator(searchResultIds, 0, -1));
                if (halt) Logger.warn(text);
            } else {
                Logger.warn(Messages.localize("search.none"));
            }
        } else {
            Logger.warn(Messages.localize("search.empty"));
        }

        } finally {
            SPVFrame.endBusy();
        }
    }
}
