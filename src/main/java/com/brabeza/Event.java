package com.brabeza;

import java.io.File;
import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import net.sf.mpxj.MPXJException;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.ProjectProperties;
import net.sf.mpxj.Resource;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.reader.UniversalProjectReader;
import net.sf.mpxj.writer.FileFormat;
import net.sf.mpxj.writer.UniversalProjectWriter;

/**
 * One opened project, read by MPXJ.
 */
public class Event {

    private static String fontName;

    private ProjectFile project;
    private String path;
    private final LinkedList<Task> tasks = new LinkedList<Task>();
    private final HashMap<Integer, Task> tasksById = new HashMap<Integer, Task>();
    private final LinkedList<CellHandler> resources = new LinkedList<CellHandler>();
    private final LinkedList<Entry> entries = new LinkedList<Entry>();

    /** The font the program shows text in. */
    public static void storeFontName(String name) {
        fontName = name;
    }

    /** Reads a project file of any format MPXJ knows; the project open before is closed. */
    public void read(String path) throws MPXJException {
        ProjectFile file = new UniversalProjectReader().read(path);
        if (file == null) {
            throw new MPXJException(MPXJException.INVALID_FILE);
        }
        clear();
        project = file;
        this.path = path;
        for (net.sf.mpxj.Task task : file.getTasks()) {
            Task t = new Task(task, this);
            tasks.add(t);
            tasksById.put(t.getId(), t);
        }
        HashMap<Integer, CellHandler> resourcesById = new HashMap<Integer, CellHandler>();
        for (Resource resource : file.getResources()) {
            CellHandler r = new CellHandler(resource);
            resources.add(r);
            resourcesById.put(resource.getUniqueID(), r);
        }
        for (ResourceAssignment assignment : file.getResourceAssignments()) {
            CellHandler resource = resourcesById.get(assignment.getResourceUniqueID());
            Task task = tasksById.get(assignment.getTask().getID());
            if (resource != null && task != null) {
                entries.add(new Entry(task, resource));
            }
        }
    }

    public boolean isOpen() {
        return project != null;
    }

    /** The project's title, else the name of its file. */
    public String getTitle() {
        String title = project.getProjectProperties().getProjectTitle();
        return title != null && title.length() > 0 ? title : new File(path).getName();
    }

    /** The tasks in outline order. */
    public LinkedList<Task> getTasks() {
        return new LinkedList<Task>(tasks);
    }

    public Task getTaskById(Integer id) {
        return tasksById.get(id);
    }

    public LinkedList<CellHandler> getCells() {
        return resources;
    }

    public LinkedList<Entry> getEntries() {
        return entries;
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
        path = null;
        tasks.clear();
        tasksById.clear();
        resources.clear();
        entries.clear();
    }

    ProjectProperties getProperties() {
        return project.getProjectProperties();
    }

    static Date toDate(LocalDateTime time) {
        return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
    }

    static TimeUnit fromMpxj(net.sf.mpxj.TimeUnit unit) {
        switch (unit) {
            case MINUTES: case ELAPSED_MINUTES: return TimeUnit.MINUTES;
            case HOURS: case ELAPSED_HOURS: return TimeUnit.HOURS;
            case WEEKS: case ELAPSED_WEEKS: return TimeUnit.WEEKS;
            case MONTHS: case ELAPSED_MONTHS: return TimeUnit.MONTHS;
            case YEARS: case ELAPSED_YEARS: return TimeUnit.YEARS;
            default: return TimeUnit.DAYS;
        }
    }

    static net.sf.mpxj.TimeUnit toMpxj(TimeUnit unit) {
        return net.sf.mpxj.TimeUnit.valueOf(unit.name());
    }
}
