/*
 * The export filter for comma-separated files, matching the .csv extension and describing itself
 * with a localized label.
 */
package com.brabeza.timeline;

/**
 * Export format 0: comma-separated values.
 */
class DefaultExportFilter extends FileExtensionFilter {

    DefaultExportFilter() {
        extensions = new String[] { ".csv" };
    }

    @Override
    public String getDescription() {
        return Messages.localize("filter.csv");
    }
}
