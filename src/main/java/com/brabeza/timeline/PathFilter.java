/*
 * Filters file names for a chooser. Directories always pass so the user can browse into them, and
 * a file passes only when its canonical path satisfies the frame's file matcher extension check.
 */
package com.brabeza.timeline;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts directories and files whose canonical path passes the frame's matcher.
 */
class PathFilter implements FilenameFilter
{
    final OpenFileAction owner;

    PathFilter( OpenFileAction owner )
    {
        this.owner = owner;
    }

    public boolean accept( File dir, String name )
    {
        String path;
        File candidate = new File( dir, name );

        if ( candidate.isDirectory() )
        {
            return true;
        }
        else
        {
            // Resolving the canonical path can throw; such a file is rejected instead of passing
            // the error to the chooser.
            try
            {
                path = candidate.getCanonicalPath();
            }
            catch ( Exception e )
            {
                return false;
            }
            return SPVFrame.getFileMatcher( owner.frame ).matchesExtension( path );
        }
    }
}
