package com.brabeza.timeline;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.ListFactory;

/** Sets the type filter criteria of the toolbar from the type selected
  * by the user. Selecting "all" clears the criteria.
  */
class ComboFilterAction extends AbstractAction {
	
	final DateFilterToolBar owner;
	
	ComboFilterAction( final DateFilterToolBar owner, final String label ) {
		super( label );
		this.owner = owner;
	}
	
	/** actionPerformed
	  * Filter out tasks/milestones based on user combo selection value.
	  */
	public void actionPerformed( ActionEvent e ) {
		if ( null == DateFilterToolBar.getOwner( owner ) ) return;
		JComboBox source = ( JComboBox ) e.getSource();
		String selection = ( String ) source.getSelectedItem();
		LinkedList searchList = null;
		if ( selection.equals( DateFilterToolBar.typeAll ) ) {
			searchList = null;
		} else if ( selection.equals( DateFilterToolBar.typeSummary ) ) { 
			searchList = ListFactory.create( 7 );
		} else if ( selection.equals( DateFilterToolBar.typeCritical ) ) { 
			searchList = ListFactory.create( 189 );
		} else if ( selection.equals( DateFilterToolBar.typeMilestones ) ) {
			searchList = ListFactory.create( 11 );
		} else if ( selection.equals( DateFilterToolBar.extraOption1 ) ) {
			searchList = ListFactory.createMatching( 0, -1 );
		}
		DateFilterToolBar.setCriteriaFor ( owner, Field.TYPE, searchList );
	}
}
