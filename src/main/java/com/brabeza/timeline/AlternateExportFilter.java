/*
 * Labels the tab-separated export choice, matching file names ending in ".txt".
 */
package com.brabeza.timeline;

/**
 * Export format 1: tab-separated text.
 */
class AlternateExportFilter extends FileExtensionFilter {

    AlternateExportFilter() {
        // Set in the constructor; the matching itself is done by FileExtensionFilter.
        extensions = new String[] { ".txt" };
    }

    @Override
    public String getDescription() {
        // The text is looked up under the "filter.txt" key, so it follows the program's language.
        return Messages.localize("filter.txt");
    }
}
