package com.brabeza;

import java.io.IOException;
import java.util.ArrayList;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.writer.FileFormat;
import net.sf.mpxj.writer.UniversalProjectWriter;

/**
 * One opened project, read by MPXJ.
 */
public class Event {

    private static String fontName;

    private ProjectFile project;

    /** The font the program shows text in. */
    public static void storeFontName(String name) {
        fontName = name;
    }

    /** The columns that the project keeps from view: none in a project read by MPXJ. */
    public ArrayList<Integer> getExcludedIndices() {
        return new ArrayList<Integer>();
    }

    public boolean getOptionFlag() {
        return false;
    }

    /** Writes the project as Microsoft Project XML. */
    public void saveAs(String path) throws ActionType {
        try {
            new UniversalProjectWriter(FileFormat.MSPDI).write(project, path);
        } catch (IOException | RuntimeException e) {
            throw new ActionType(path, e);
        }
    }

    public void clear() {
        project = null;
    }
}
