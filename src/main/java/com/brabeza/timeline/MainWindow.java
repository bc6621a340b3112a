/*
 * A fixed-size preview frame that places a Panel built from the dataset beside a scrolled
 * PreviewPanel in a horizontal box. Its size comes from the two panels' preferred widths and the
 * preview's preferred height, capped and padded, and is worked out again on every validate. The
 * public methods pass page, refresh, layout and data changes on to the panels, skipping any panel
 * that is null.
 */
package com.brabeza.timeline;

import java.awt.HeadlessException;
import java.awt.Point;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MainWindow extends JFrame {

	Dataset model = null;
	PreviewPanel panel = null;
	Panel toolbar = null;
	
	public MainWindow( String title, Dataset data ) throws HeadlessException {
		super( title );
		setResizable( false );
		setDefaultCloseOperation( DISPOSE_ON_CLOSE );
	    setIconImage( DesktopUtils.getIconImage() );

			// Panels
		toolbar = new Panel( data );
		panel = new PreviewPanel( data );
		Box box = Box.createHorizontalBox();
		setContentPane( box );
		box.add( toolbar );
		// Preferred sizes are read before the preview is wrapped in its scroll pane and added, so
		// the first size comes from the bare panels.
		positionWindow( toolbar, panel );
		box.add( new JScrollPane( panel ) );
	}
	
	/** positionWindow
	  * Position the window 25 pixels away from the main application
	  * window and size it to its panels.
	  */
	private void positionWindow( Panel left, JPanel right ) {
		double width = left.getPreferredSize().getWidth() + right.getPreferredSize().getWidth(); 
		double height = right.getPreferredSize().getHeight();
		// Example: a 300-wide toolbar beside a 1000-wide, 900-high preview gives 1300 by 900,
		// capped to 1100 by 800, then padded to a 1120 by 840 frame.
		if ( height > 800 ) height = 800;	
		if ( width > 1100 ) width = 1100;	

		double borderWidth = 25;	
		Point p = SPVFrame.mainFrame.getLocation();
		// The offset is taken from the application frame's corner, so that frame must already
		// exist when this window is built.
		setLocation ( (int) ( p.getX() + borderWidth ), (int) ( p.getY() + borderWidth ) );
		setSize( (int) ( width + 10.0 + 10.0 ), (int) height + 20 + 20 );
	}
	
	private void sizeWindow( Panel leftPanel, JPanel rightPanel ) {
		double width = leftPanel.getPreferredSize().getWidth() +
				rightPanel.getPreferredSize().getWidth(); 
		double height = rightPanel.getPreferredSize().getHeight();
		if ( height > 800 ) height = 800;	
		if ( width > 1100 ) width = 1100;	
		setSize( (int) width + 10 + 10, (int) height + 20 + 20 );
	}
	
		// Resize window before laying it out
	@Override
	public void validate() {
		// The size is set first so the layout pass works within the new bounds; the position is
		// left as it is.
		sizeWindow( toolbar, panel );
		super.validate();
	}
	
		// Delegate method. Passes the level on to the panel.
	public void setPageIndex( int pageIndex ) {
		if ( null != toolbar ) {
			toolbar.setPageIndex( pageIndex );
		}
	}
	
		// Refresh the panel
	public void refresh() {
		if ( null != toolbar ) {
			toolbar.refresh();
		}
	}
	
		// Rebuild the panel and repaint it
	public void refreshLayout() {
		if ( null != toolbar ) {
			toolbar.rebuild(); 
			toolbar.revalidate();
			toolbar.repaint();
		}
	}
	
		// Set new data model
	public void setData ( Dataset data ) {
		if ( null != toolbar ) {
			toolbar.setData ( data );
		}
		if ( null != panel ) {
			panel.setPrintable( data );
		}
	}
}
