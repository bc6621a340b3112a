package com.brabeza.timeline;

/**
 * An opaque flag of the export chooser; false on the normal path.
 */
class ControlFlags {

    static boolean exportFlag;
}
