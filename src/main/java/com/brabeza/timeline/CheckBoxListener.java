/*
 * Copies the owner's check box selection into AppSettings as the show-dates setting each time the
 * box changes state.
 */
package com.brabeza.timeline;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxListener implements ItemListener
{
    final OwnerHolder owner;

    CheckBoxListener( OwnerHolder owner )
    {
        this.owner = owner;
    }

    public void itemStateChanged( ItemEvent event )
    {
        // Reads isSelected from the box itself rather than the event, so the stored value matches
        // the box.
        AppSettings.getInstance().setShowDates( OwnerHolder.getCheckBox( owner ).isSelected() );
    }
}
