/*
 * Handles JFileChooser actions. On approval it stores the chosen file's absolute path in SPVFrame
 * and then replaces it with the value SPVFrame.openFile returns. If that value is null, it
 * schedules a DelayedRefreshTask on the frame's timer to run after 100 ms. Any other command, or
 * an approval while Messages.mode is not 0, ends with the selected path set to the empty string.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * File chooser action listener.
 */
class FileChooserApproveAction extends AbstractAction
{
    final OpenFileAction owner;
    private static final String command;

    static
    {
        // XOR-decodes the command string
        char [] chars = "".toCharArray();
        // Each character is XORed with one of five keys, picked by its index modulo 5.
        for ( int index = 0; index < chars.length; index++ )
        {
            int key;
            switch ( index % 5 )
            {
                case 0:
                    key = 0x24;
                    break;
                case 1:
                    key = 0x28;
                    break;
                case 2:
                    key = 0x38;
                    break;
                case 3:
                    key = 0x7c;
                    break;
                default:
                    key = 0x35;
                    break;
            }
            chars[ index ] = ( char ) ( chars[ index ] ^ key );
        }
        // The command is the chooser's approve constant, so actionPerformed reacts only to the
        // approve button.
        command = JFileChooser.APPROVE_SELECTION;
    }

    FileChooserApproveAction( OpenFileAction owner )
    {
        super();
        this.owner = owner;
    }

    /**
     * Handles an action of the file chooser.
     *
     * @param event action event.
     */
    public void actionPerformed( ActionEvent event )
    {
        if ( event.getActionCommand().equals( command ) )
        {
            SPVFrame.setSelectedPath( ( ( JFileChooser )event.getSource() ).getSelectedFile().getAbsolutePath() );
            // The path must be stored first because openFile reads it back through
            // getSelectedPath; its result then overwrites it.
            SPVFrame.setSelectedPath( SPVFrame.openFile( SPVFrame.getSelectedPath() ) );
            // no path accepted: refresh again shortly
            if ( SPVFrame.getSelectedPath() == null )
            {
                SPVFrame.getTimer().schedule( new DelayedRefreshTask( owner.frame ), 100L );
            }
            // With mode 0 the path from openFile is kept; otherwise execution falls through and
            // clears it.
            if ( Messages.mode == 0 )
            {
                return;
            }
        }

        SPVFrame.setSelectedPath( "" );
    }
}
