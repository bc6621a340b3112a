package com.brabeza.timeline;

/**
 * An opaque flag of LinkExtractor; false on the normal path.
 */
class RuntimeFlags {

    static boolean active;
}
