package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener2 implements ActionListener {
    final Panel owner;

    RefreshListener2(final Panel owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent e) {
        Panel.refresh(this.owner);
    }
}
