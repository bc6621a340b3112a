/*
 * Runs one action that localizes a fixed command string and passes the result to
 * DesktopUtils.openWithDefaultApp. The command is built once in the static initializer, so every
 * instance and every click uses the same value.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens a localized resource with the default application.
 */
class ButtonAction extends AbstractAction
{
    final ActionPanel owner;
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
                    key = 0x40;
                    break;
                case 1:
                    key = 0x64;
                    break;
                case 2:
                    key = 0x4f;
                    break;
                case 3:
                    key = 0x29;
                    break;
                default:
                    key = 0x45;
                    break;
            }
            chars[ index ] = ( char ) ( chars[ index ] ^ key );
        }
        // Interning lets equal strings share one instance.
        command = new String( chars ).intern();
    }

    ButtonAction( ActionPanel owner )
    {
        super();
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent ev )
    {
        // The lookup runs each time the action fires, not when the class loads.
        DesktopUtils.openWithDefaultApp( Messages.localize( command ) );
    }
}
