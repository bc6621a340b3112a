/*
 * Swing action that, when triggered, resets SPVFrame's task usage, posts code 9 with a null
 * argument, then moves keyboard focus to the task usage's focus component. It works through
 * SPVFrame's static members.
 */
package com.brabeza.timeline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ResetFocusAction
extends AbstractAction
{
	final 
    SPVFrame frame;

      ResetFocusAction( final SPVFrame frame, String actionLabel, Icon systemIcon )
      {
        super( actionLabel, systemIcon );
        this.frame = frame;
      }

      @Override 
      public void actionPerformed( ActionEvent trigger )
      {
        SPVFrame.getTaskUsage().reset();
        SPVFrame.post( 9, null );
        SPVFrame.taskUsage.getFocusComponent().requestFocus();                  
      }
    }
