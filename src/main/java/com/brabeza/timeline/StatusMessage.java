/*
 * Holds an enabled flag and a message string, both set once in the constructor, with no accessors
 * defined.
 */
package com.brabeza.timeline;

public class StatusMessage
    {
    private boolean enabled;
    private String message;

    public StatusMessage(boolean enabled, String message)
        {
        this.enabled = enabled;
        this.message = message;
        }    
    }
