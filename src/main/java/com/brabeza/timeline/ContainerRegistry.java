/*
 * Keeps one shared list of views in registration order, with no view listed twice. register skips
 * a view already present by equals, and unregister removes it.
 */
package com.brabeza.timeline;

import java.util.LinkedList;

/**
 * The views that take part in a selection.
 */
class ContainerRegistry {

    private static final ContainerRegistry instance = new ContainerRegistry();

    private final LinkedList<DetailContainer> containers = new LinkedList<DetailContainer>();

    static ContainerRegistry getInstance() {
        return instance;
    }

    void register(DetailContainer container) {
        if (!containers.contains(container)) {
            containers.add(container);
        }
    }

    void unregister(DetailContainer container) {
        containers.remove(container);
    }
}
