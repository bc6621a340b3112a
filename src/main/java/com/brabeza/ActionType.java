package com.brabeza;

/**
 * Thrown when a project cannot be written.
 */
public class ActionType extends Exception {

    public ActionType(String message, Throwable cause) {
        super(message, cause);
    }
}
