/*
 * A chooser filter for project files by four extensions, with a localized description.
 */
package com.brabeza.timeline;

/**
 * Microsoft Project files.
 */
class StandardFormatFilter extends FileExtensionFilter {

    StandardFormatFilter() {
        extensions = new String[] { ".mpp", ".mpt", ".mpx", ".xml" };
    }

    @Override
    public String getDescription() {
        return Messages.localize("filter.standard");
    }
}
