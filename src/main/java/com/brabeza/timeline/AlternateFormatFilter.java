package com.brabeza.timeline;

/**
 * Every project file format that the program reads.
 */
class AlternateFormatFilter extends FileExtensionFilter {

    AlternateFormatFilter() {
        extensions = new String[] { ".mpp", ".mpt", ".mpx", ".xml", ".mpd", ".xer", ".pmxml", ".pp", ".gan", ".fts", ".cdpx", ".sp" };
    }

    @Override
    public String getDescription() {
        return Messages.localize("filter.alternate");
    }
}
