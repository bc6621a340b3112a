package com.brabeza.timeline;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** File filter that accepts directories and files whose names end in one
  * of the given extensions.
  */
public abstract class FileExtensionFilter extends FileFilter {
	
		// Accepted file name extensions
	public String[] extensions;
	
		// Returns a clean description of the exact types of files allowed
		// by this filter.
	@Override
	public abstract String getDescription();
	
	public FileExtensionFilter () {
		super();
	}
	
	/* Return true if the file has a matching file name extension. */
	@Override
	public boolean accept ( File f ) {
			// Always return directory names
		return (f.isDirectory() || matchesExtension ( f.getName() ) );
	}
	
	public String getPrimaryExtension () {
		return extensions[ 0 ];
	}
	
	public boolean matchesExtension ( String fileName ) {
        boolean returnVal = false;
		for ( String extension : extensions ) {
			returnVal = fileName.toLowerCase().endsWith( extension );
            if ( returnVal ) break;
        }
        return returnVal;
    }
}
