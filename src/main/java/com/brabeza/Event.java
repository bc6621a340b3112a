package com.brabeza;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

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

    /**
     * Static, so one font name is shared by every project.
     */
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
        // The file is read before clear(), so a failed read leaves the open project as it was.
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
            // Keyed by ID, not unique ID; where two tasks share an ID, the later one wins.
            tasksById.put(t.getId(), t);
        }
        HashMap<Integer, CellHandler> resourcesById = new HashMap<Integer, CellHandler>();
        for (Resource resource : file.getResources()) {
            CellHandler r = new CellHandler(resource, this);
            resources.add(r);
            // Keyed by unique ID, because assignments name their resource that way.
            resourcesById.put(resource.getUniqueID(), r);
        }
        for (ResourceAssignment assignment : file.getResourceAssignments()) {
            CellHandler resource = resourcesById.get(assignment.getResourceUniqueID());
            Task task = tasksById.get(assignment.getTask().getID());
            // An assignment whose resource or task is not found gets no entry at all.
            if (resource != null && task != null) {
                Entry entry = new Entry(task, resource, assignment, this);
                entries.add(entry);
                task.getEntries().add(entry);
                resource.getEntries().add(entry);
            }
        }
    }

    public boolean isOpen() {
        return project != null;
    }

    /** The project's title, else the name of its file. */
    public String getTitle() {
        String title = project.getProjectProperties().getProjectTitle();
        // An empty title falls back to the file name as well.
        return title != null && title.length() > 0 ? title : new File(path).getName();
    }

    /** The tasks in outline order. */
    public LinkedList<Task> getTasks() {
        // The tasks and resources are given as copies, but getEntries gives the live list.
        return new LinkedList<Task>(tasks);
    }

    public Task getTaskById(Integer id) {
        return tasksById.get(id);
    }

    /** The task of this unique id (field 181), or null. */
    public Task getTask(Integer uniqueId) {
        for (Task task : tasks) {
            // uniqueId must not be null. The search is linear over all tasks.
            if (uniqueId.equals(task.getSourceTask().getUniqueID())) {
                return task;
            }
        }
        return null;
    }

    /** The project's start date; now for a project that has none, as while no project is open. */
    public Date getStartDate() {
        LocalDateTime start = getProperties().getStartDate();
        // getProperties works with no project open, so this never fails on a closed project.
        return toDate(start != null ? start : LocalDateTime.now());
    }

    /** The project's finish date; now for a project that has none, as while no project is open. */
    public Date getFinishDate() {
        LocalDateTime finish = getProperties().getFinishDate();
        return toDate(finish != null ? finish : LocalDateTime.now());
    }

    public LinkedList<CellHandler> getResources() {
        return new LinkedList<CellHandler>(resources);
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
            // Write failures of either kind reach the caller as ActionType, carrying the path.
            new UniversalProjectWriter(FileFormat.MSPDI).write(project, path);
        } catch (IOException | RuntimeException e) {
            throw new ActionType(path, e);
        }
    }

    /**
     * Only expressions with this prefix are ones matches can read; canEvaluate checks for it.
     */
    private static final String FILTER = "?filter ";

    /** The filter expression of the criteria, or "" when they hold for every task. */
    public String describe(LinkedList<ListFactory> criteria) {
        String text = "";
        for (ListFactory c : criteria) {
            if (c.operator != Operator.IS_ANY_VALUE) {
                // The form is "?filter <field> <operator>[ token][ token]", joined by " & ". Field
                // 5 above 0.0 gives "?filter 5 IS_GREATER_THAN n0.0". Operator's text must be its
                // constant name, for matches reads it back with valueOf. When every criterion is
                // IS_ANY_VALUE, the result is "".
                text += (text.length() > 0 ? " & " : FILTER) + c.field + " " + c.operator + token(c.value1) + token(c.value2);
            }
        }
        return text;
    }

    private static String token(Object value) {
        if (value == null) return "";
        // The leading letter lets parseToken restore the type; a date is written as epoch
        // milliseconds.
        if (value instanceof Date) return " d" + ((Date) value).getTime();
        if (value instanceof Number) return " n" + ((Number) value).doubleValue();
        if (value instanceof Boolean) return " b" + value;
        // Strings are URL-encoded so that no space or "&" in a value can split the expression. "a
        // b" becomes "sa+b".
        return " s" + URLEncoder.encode(value.toString(), StandardCharsets.UTF_8);
    }

    private static Object parseToken(String token) {
        String text = token.substring(1);
        switch (token.charAt(0)) {
            case 'd': return new Date(Long.parseLong(text));
            case 'n': return Double.valueOf(text);
            case 'b': return Boolean.valueOf(text);
            // Any letter other than d, n or b is read as a string.
            default: return URLDecoder.decode(text, StandardCharsets.UTF_8);
        }
    }

    public boolean canEvaluate(String expression) {
        return expression != null && expression.startsWith(FILTER);
    }

    /** Whether the task meets every criterion of the expression. */
    public boolean matches(Task task, String expression) {
        // Criteria are split on " & " first, then on single spaces. This works only because no
        // token holds a space.
        for (String criterion : expression.substring(FILTER.length()).split(" & ")) {
            String[] parts = criterion.split(" ");
            Object value = task.getAttribute(Integer.parseInt(parts[0]));
            Object value1 = parts.length > 2 ? parseToken(parts[2]) : null;
            // A task with no value in the field fails the criterion, whatever the operator.
            if (value == null || !holds(Operator.valueOf(parts[1]), value, value1, parts.length > 3 ? parseToken(parts[3]) : null)) {
                return false;
            }
        }
        return true;
    }

    private static boolean holds(Operator operator, Object value, Object value1, Object value2) {
        switch (operator) {
            case EQUALS: return compare(value, value1) == 0;
            // Holds when the two lists share any name. "Ann, Bob" contains "Bob".
            case CONTAINS: return !Collections.disjoint(names(value), names(value1));
            // Both ends are included.
            case IS_WITHIN: return compare(value, value1) >= 0 && compare(value, value2) <= 0;
            case IS_GREATER_THAN: return compare(value, value1) > 0;
            case IS_LESS_THAN: return compare(value, value1) < 0;
            case IS_GREATER_THAN_OR_EQUAL_TO: return compare(value, value1) >= 0;
            case IS_LESS_THAN_OR_EQUAL_TO: return compare(value, value1) <= 0;
            // Any other operator holds for every task.
            default: return true;
        }
    }

    // the names of a comma-separated list, such as a task's resources
    private static List<String> names(Object list) {
        List<String> names = new ArrayList<String>();
        for (String name : list.toString().split(",")) {
            names.add(name.trim());
        }
        return names;
    }

    private static int compare(Object value, Object other) {
        if (value instanceof Date && other instanceof Date) {
            return ((Date) value).compareTo((Date) other);
        }
        if (value instanceof Number && other instanceof Number) {
            // Numbers compare as doubles, so Integer 5 equals 5.0.
            return Double.compare(((Number) value).doubleValue(), ((Number) other).doubleValue());
        }
        // Mixed or other types compare as text, so "10" sorts before "9".
        return value.toString().compareTo(other.toString());
    }

    /** The first day of the project's week, as a Calendar day. */
    public int getFirstDayOfWeek() {
        DayOfWeek day = isOpen() ? getProperties().getWeekStartDay() : null;
        // DayOfWeek runs Monday 1 to Sunday 7, Calendar runs Sunday 1 to Saturday 7. Monday gives
        // 1 % 7 + 1 = 2, and Sunday gives 7 % 7 + 1 = 1.
        return day == null ? Calendar.getInstance().getFirstDayOfWeek() : day.getValue() % 7 + 1;
    }

    /** The open project's date format; DD_MM_YY where the file names none this program knows. */
    public DateFormatType getDateFormat() {
        net.sf.mpxj.ProjectDateFormat format = getProperties().getDateFormat();
        for (DateFormatType type : DateFormatType.values()) {
            // Matched by constant name.
            if (format != null && type.name().equals(format.name())) {
                return type;
            }
        }
        return DateFormatType.DD_MM_YY;
    }

    /** The order of day, month and year in the open project's dates; DMY where the file names none. */
    public DateOrder getDateOrder() {
        net.sf.mpxj.DateOrder order = getProperties().getDateOrder();
        // The MPXJ order is matched by name; a name with no constant here throws.
        return order == null ? DateOrder.DMY : DateOrder.valueOf(order.name());
    }

    /** The separator of the open project's dates. */
    public String getDateSeparator() {
        return String.valueOf(getProperties().getDateSeparator());
    }

    /** The names of the resource groups, sorted. */
    public TreeSet<String> getQueues() {
        TreeSet<String> groups = new TreeSet<String>();
        for (CellHandler resource : resources) {
            if (resource.getGroup() != null && resource.getGroup().length() > 0) {
                groups.add(resource.getGroup());
            }
        }
        return groups;
    }

    /** The names of the resources of a group, comma-separated. */
    String getGroupMembers(String group) {
        String names = "";
        for (CellHandler resource : resources) {
            if (group.equals(resource.getGroup())) {
                // Joined by "," to suit names(), which splits on commas and trims.
                names += (names.length() > 0 ? "," : "") + resource.getName();
            }
        }
        return names;
    }

    public void clear() {
        project = null;
        path = null;
        tasks.clear();
        tasksById.clear();
        resources.clear();
        entries.clear();
    }

    // the default ones while no project is open, for a view that paints as its project closes
    ProjectProperties getProperties() {
        // While closed, a fresh ProjectFile is made on each call, so nothing set on these
        // properties is kept.
        return (project == null ? new ProjectFile() : project).getProjectProperties();
    }

    static Date toDate(LocalDateTime time) {
        // Read in the system's default time zone.
        return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
    }

    static TimeUnit fromMpxj(net.sf.mpxj.TimeUnit unit) {
        switch (unit) {
            // Elapsed units become their working counterparts. Days, elapsed days and any other
            // unit fall to DAYS.
            case MINUTES: case ELAPSED_MINUTES: return TimeUnit.MINUTES;
            case HOURS: case ELAPSED_HOURS: return TimeUnit.HOURS;
            case WEEKS: case ELAPSED_WEEKS: return TimeUnit.WEEKS;
            case MONTHS: case ELAPSED_MONTHS: return TimeUnit.MONTHS;
            case YEARS: case ELAPSED_YEARS: return TimeUnit.YEARS;
            default: return TimeUnit.DAYS;
        }
    }

    static net.sf.mpxj.TimeUnit toMpxj(TimeUnit unit) {
        // Each TimeUnit constant needs an MPXJ constant of the same name, else valueOf throws.
        return net.sf.mpxj.TimeUnit.valueOf(unit.name());
    }
}
