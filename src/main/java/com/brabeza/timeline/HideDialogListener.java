/*
 * Listener that clears the confirm dialog's text and then hides its shared dialog. Both are
 * reached statically rather than through the stored field.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideDialogListener implements ActionListener {
    final ConfirmDialog dialog;

    HideDialogListener(final ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(final ActionEvent e) {
        ConfirmDialog.setText("");
        ConfirmDialog.getDialog().setVisible(false);
    }
}
