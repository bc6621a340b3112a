package com.brabeza.timeline;

/**
 * A view that is built from the open project.
 */
interface Refreshable {
}
