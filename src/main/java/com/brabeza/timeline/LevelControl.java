package com.brabeza.timeline;

/**
 * A view whose content is shown at a level of detail the user picks.
 */
interface LevelControl {

    // one step in (finer) or out
    void shift(boolean in);
}
