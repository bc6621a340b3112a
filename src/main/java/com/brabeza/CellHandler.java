package com.brabeza;

import net.sf.mpxj.Resource;

/**
 * A resource of the project.
 */
public class CellHandler {

    private final Resource resource;

    CellHandler(Resource resource) {
        this.resource = resource;
    }

    public Integer getId() {
        return resource.getID();
    }

    public String getName() {
        return resource.getName();
    }

    String getGroup() {
        return resource.getGroup();
    }
}
