package com.brabeza.timeline;

/**
 * Told when a setting changes.
 */
public interface Listener {

    void onPropertyChanged(PropertyBase source, String newValue, String oldValue);
}
