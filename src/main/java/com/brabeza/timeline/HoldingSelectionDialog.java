/*
 * Shows a modal dialog in which the user ticks which of the model's tasks are selected, one table
 * row per task. `populate` snapshots the caller's vector as `backup`, seeds a flag per task from
 * that vector, and then blocks while the dialog is shown. Edits to the table's first column reach
 * `tableChanged`, and the three link labels reach `mouseClicked`. After a link click, the caller's
 * vector is rebuilt from the table model and sent to `AppSettings` with `false`. OK sends that
 * vector with `true`, while cancelling or closing the window sends `backup` with `false`.
 */
package com.brabeza.timeline;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import com.brabeza.Task;

/**
 * The class <code>HoldingSelectionDialog</code> lets the user check
 * and uncheck tasks in a table.
 */
public class HoldingSelectionDialog
extends JDialog
implements TableModelListener, MouseListener, WindowListener {
    /**
     * The `strings` table is filled by the static block at the end of the class, which runs before
     * any instance field initializer, so these lookups see the keys.
     */
    private String okText = Messages.localize( strings[7] ),
                        cancelText = Messages.localize( strings[6] );
    /**
     * Same object as the vector passed to `populate`, not a copy; `collectChecked` clears and
     * refills it in place, so the caller sees every interim change.
     */
    private Vector<Task> selected = null;
    /**
     * Every task from the model; row i of the table, `checked[i]` and `items.get(i)` all describe
     * the same task.
     */
    private LinkedList<Task> items = null;
    PageTableModel tableModel = null;
    JTable table = null; 
    JScrollPane pane = null;
    Boolean[] checked = null; 
    /**
     * These texts also act as identifiers, since `mouseClicked` tells the links apart only by
     * comparing a label's text with them.
     */
    private static final String checkAllLabel = 
                Messages.localize( "timeline.checkAll" ),
                uncheckAllLabel = 
                Messages.localize( "timeline.uncheckAll" ),
                invertLabel = 
                Messages.localize( "timeline.invert" );
    /**
     * Shallow clone of the incoming vector, holding the same `Task` objects, so cancelling can
     * restore the membership that existed before any interim updates.
     */
    private Vector<Task> backup; 

  /**
   * Creates new <code>HoldingSelectionDialog</code> object. 
   */
    public HoldingSelectionDialog(){
        super( SPVFrame.mainFrame );
        
        this.setModal( true );
        this.setResizable(false);
        // The base 600 by 500 size is multiplied by the font scale, so larger fonts get a
        // proportionally larger dialog.
        this.setSize( (int) DesktopUtils.scaleByFontScale( 600 ), 
                      (int) DesktopUtils.scaleByFontScale( 500 ));
        
        JLabel selectLabel = new JLabel( Messages.localize( strings[5] ) ),
               checkAll = new JLabel( checkAllLabel ),
               uncheckAll = new JLabel( uncheckAllLabel ),
               invert = new JLabel( invertLabel );
    
        Font baseFont = DesktopUtils.getFont(),
             boldFont = new Font ( baseFont.getName(), Font.BOLD, baseFont.getSize() );
        checkAll.setFont( boldFont ); 
        checkAll.setForeground( Color.blue );
        // Clicks on all three links go to `mouseClicked`; `selectLabel` gets no listener and stays
        // plain text.
        checkAll.addMouseListener( this );
        
        uncheckAll.setFont( boldFont ); 
        uncheckAll.setForeground( Color.blue );
        uncheckAll.addMouseListener( this );
        
        invert.setFont( boldFont ); 
        invert.setForeground( Color.blue );
        invert.addMouseListener( this );
        
        JPanel bottom = new JPanel();
        bottom.setLayout( new BoxLayout( bottom, BoxLayout.LINE_AXIS ) );
        bottom.setBorder( BorderFactory.createEmptyBorder(0,10,10,10) );
        bottom.add( Box.createHorizontalGlue());
        
        // Needed so that the window's close box runs `cancel` rather than just hiding the dialog
        // with the interim selection left in place.
        addWindowListener(this);        
        
        ContextAction okAction = new ContextAction( this, okText );
        PrintAction cancelAction = new PrintAction( this, cancelText );
        
        JButton ok = new JButton(okAction);
        JButton cancel = new JButton(cancelAction);
        
        bottom.add( selectLabel );
        bottom.add( Box.createRigidArea(new Dimension(10, 0)));
        bottom.add( checkAll );
        bottom.add( Box.createRigidArea(new Dimension( 5, 0 )) );
        bottom.add( uncheckAll );
        bottom.add( Box.createRigidArea(new Dimension( 5, 0 )) );
        bottom.add( invert );
        bottom.add( Box.createRigidArea(new Dimension(100, 0)));            
        
        bottom.add( ok );
        bottom.add( Box.createRigidArea(new Dimension(10, 0)));
        bottom.add( cancel );        
        
        Container container = this.getContentPane();
        
        // The table exists from construction on, but it has no columns or model until `populate`
        // adds them.
        table =  new SelectionTable( this );
        
        pane = new JScrollPane( table );
        Dimension d = new Dimension( 100, (int) ( 420 * DesktopUtils.getFontScale()));
        
        pane.setPreferredSize( d );
        // `strings[8]` and `strings[9]` are `BorderLayout` region names for the content pane,
        // putting the table in the centre and the button row at the bottom.
        container.add( pane, strings[8] );        
        container.add( bottom, strings[9] );
        // Pressing Enter anywhere in the dialog fires the OK action.
        this.getRootPane().setDefaultButton( ok );
    
        pane.revalidate();
        pane.repaint();
    }
    
    /**
     * Must run once per dialog, after construction, because each call adds five more columns to
     * the table. It returns only after `accept` or `cancel` hides the modal dialog.
     */
    void populate( Vector<Task> items ){
				tableModel = new PageTableModel( this );
    		
    		TableColumn column1 = new TableColumn( 0, 30 ),
    		            column2 = new TableColumn( 0, 20 ),
    		            column3 = new TableColumn( 0, 330 ),
    		            column4 = new TableColumn( 0, 60 ),
    		            column5 = new TableColumn( 0, 60 );
    		            
    		table.addColumn(column1);
    		table.addColumn(column2);
        table.addColumn(column3);
        table.addColumn(column4);
        table.addColumn(column5);
        
        /*
         *  to allow restoring selection in case of cancel
         */
        this.backup = (Vector<Task>) items.clone();        
        // Keeps the caller's own vector, so later in-place rebuilds write straight into it.
        this.selected = items;
        
        this.items = SPVFrame.getModel().getTasks();
        // One flag per model task, set by `contains` (that is, `equals`). For example, with tasks
        // A, B and C and an incoming vector holding only B, the flags become false, true, false.
        this.checked = new Boolean[this.items.size()];
        
        for( int i = 0; i < checked.length; i ++ ){
        	this.checked[i] = this.selected.contains( this.items.get(i) );
        }
        
        table.setModel(tableModel); 
        // Registered after `setModel`, so only this model's events reach `tableChanged`.
        table.getModel().addTableModelListener(this); 

        table.setPreferredScrollableViewportSize(table.getPreferredSize()); 
        table.getTableHeader().setReorderingAllowed(false);
				ForwardRenderer renderer = new ForwardRenderer( this );
        
        // Gives each of the five columns its header, preferred width and, for columns 1, 3 and 4,
        // the shared `ForwardRenderer`.
        for( int i = 0; i < 5; i++ ){
           TableColumn column = table.getColumnModel().getColumn(i);
           
           switch( i ){
           	  case 0:
           	  	 column.setPreferredWidth( 30 );
           	  	 column.setHeaderValue( Messages.localize( strings[1] ));
           	  	break;
           	  case 1:
           	  	 column.setPreferredWidth( 50 );
           	  	 column.setHeaderValue( Messages.localize( strings[4] ));
           	  	 column.setCellRenderer( renderer );
           	  	break;
           	  case 2:
           	  	 column.setPreferredWidth( 300 );
           	  	 column.setHeaderValue( Messages.localize( strings[0] ));
           	  	 break;
           	  case 3:
           	  	 column.setHeaderValue( Messages.localize( strings[2] ));
           	     column.setPreferredWidth( 60 );
           	     column.setCellRenderer( renderer );
           	    break;
           	  case 4:
           	  	 column.setHeaderValue( Messages.localize( strings[3] ));
           	     column.setPreferredWidth( 60 );
           	     column.setCellRenderer( renderer );
             break;
           }
        }
        
        this.setLocation( 30, 30 );
        this.setLocationRelativeTo( SPVFrame.mainFrame );
        // On a modal dialog this call blocks the caller until `accept` or `cancel` hides the
        // window.
        this.setVisible(true);
    }
    
    /**
     * Sends the working selection with `true` and then drops both references, so a later `cancel`
     * in the same session would send `null`.
     */
    private void accept(){
    	AppSettings.getInstance().setSelectedTasks( selected, true );
    	this.backup = null;
    	this.selected = null;
      this.setVisible( false );        
    }
    
    /**
     * Rebuilds `items` from the table model: each row's column 0 must be a non-null `Boolean`, and
     * column 1 an id string that parses as an integer after trimming. Each ticked row's task is
     * looked up by that id, and a `null` argument is ignored.
     */
    private void collectChecked( Vector<Task> items ){
    	if( items != null ){
    		items.clear();

	    	for( int i = 0; i < this.items.size(); i ++ ){
	    		Boolean checked = (Boolean) tableModel.getValueAt( i, 0 );
	    		String idText = (String) tableModel.getValueAt( i, 1 );
	    		Integer taskId = Integer.valueOf( idText.trim() );
	        Task task = SPVFrame.getModel().getTask( taskId );
	    		
	    		if( checked ){
	    			items.add( task );
	    		}
	    	}
    	}
    }
    
    /**
     * Restores the snapshot taken in `populate`, passing `false` just as the interim updates do.
     */
    private void cancel(){
    	AppSettings.getInstance().setSelectedTasks( backup, false );
    	this.backup = null;
    	this.selected = null;
      setVisible( false );        
    }
    
    //implements javax.swing.event.TableModelListener
    public void tableChanged(TableModelEvent e) {
        // Only events for column 0 are mirrored, and only their first row is copied. Events for
        // whole rows (column -1) or for other columns fall through to the default case and are
        // ignored.
        int index = 0, col = e.getColumn();
        
        switch( col ){
         case 0:
             index = e.getFirstRow();
             TableModel model = (TableModel) e.getSource();
             Boolean checked = (Boolean) model.getValueAt( index, col );
             
             this.checked[index] = checked;
          return;
           default:
        }
    }
    
    // implements java.awt.event.MouseListener
    public void mouseClicked( MouseEvent ev ){

    	Object target = ev.getSource();
    	
    	if( target instanceof JLabel ){
    		JLabel label = (JLabel) target;
    	  int index = 0;
    		
    		// Flips every flag, so false, true, true becomes true, false, false.
    		if( label.getText().equals( invertLabel )){
			    for( index = 0; index < checked.length; index++ ){
    	    	this.checked[index] = !this.checked[index];
		      }
		      
		    }else{
		    	// Only the two other listened labels reach this branch; the check-all text sets
		    	// every flag to `true`, and uncheck-all sets every flag to `false`.
		    	boolean checkAll = label.getText().equals( checkAllLabel ); //    check or uncheck all

		      for( index = 0; index < checked.length; index++ ){
		    	 this.checked[index] = checkAll;
		      }
		    }
		    
		    ev.consume();
		    
		    pane.revalidate();
        pane.repaint();
		    // Pushes the new state at once as an interim, non-final selection, so `AppSettings`
		    // reflects it before OK is pressed.
		    collectChecked( this.selected );
		    AppSettings.getInstance().setSelectedTasks( selected, false );
    	}
    }
    
    public void mousePressed( MouseEvent ev ){
    } 

    public void mouseReleased( MouseEvent ev ){
    } 

    public void mouseEntered( MouseEvent ev ){
    }     
    
    public void mouseExited( MouseEvent ev ){
    } 
    
    // implements WindowListener
    public void windowOpened( WindowEvent ev ){
    }
    
    public void windowClosing( WindowEvent ev ){
    	// Closing the window counts as cancel, which restores the backup.
    	cancel();
    }
    
    public void windowClosed( WindowEvent e ){
    }
    
    public void windowIconified( WindowEvent e ){
    }
    
    public void windowDeiconified( WindowEvent e ){
    }
    
    public void windowActivated( WindowEvent e ){
    }
    
    public void windowDeactivated( WindowEvent e ){
    }

    /**
     * These static helpers let other classes in the package call private members, such as the
     * actions behind the OK and Cancel buttons.
     */
    static void accept(HoldingSelectionDialog that) {
        that.accept();
    }

    static void cancel(HoldingSelectionDialog that) {
        that.cancel();
    }

    static LinkedList getItems(HoldingSelectionDialog that) {
        return that.items;
    }

    static Vector getSelected(HoldingSelectionDialog that) {
        return that.selected;
    }

    static void collectChecked(HoldingSelectionDialog that, Vector items) {
        that.collectChecked( items );
    }


    // Flips the case bit of a single-character string before decoding.
    private static char[] decodeChars( String str ) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 32);
        }
        return chars;
    }
    
    // Decodes an XOR-masked string constant.
    private static String decodeString( char[] chars ) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String( chars ).intern();
    }
    
  private static final String[] strings = new String[10];
	  
  static {
        strings[0] = "details.taskName";
        strings[1] = "timeline.show";
        strings[2] = "details.start";
        strings[3] = "details.finish";
        strings[4] = "details.id";
        strings[5] = "timeline.select";
        strings[6] = "button.cancel";
        strings[7] = "button.ok";
        strings[8] = "Center";
        strings[9] = "South";
      }
  
}
