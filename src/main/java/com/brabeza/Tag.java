package com.brabeza;

import com.brabeza.timeline.Messages;

/**
 * A resource's type: work, material or cost.
 */
public enum Tag {
    WORK, MATERIAL, COST;

    @Override
    public String toString() {
        return Messages.localize("resource." + name());
    }
}
