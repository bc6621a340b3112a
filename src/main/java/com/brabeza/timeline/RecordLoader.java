package com.brabeza.timeline;

/**
 * A view that reads its content from the open project (the toolbar's refresh and reload).
 */
interface RecordLoader {
}
