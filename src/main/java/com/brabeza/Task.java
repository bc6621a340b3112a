package com.brabeza;

import java.time.LocalDateTime;
import java.util.LinkedList;
import java.util.List;

import net.sf.mpxj.Duration;
import net.sf.mpxj.Relation;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.TaskField;
import net.sf.mpxj.TaskType;

/**
 * One task of the project. Its fields are read by the program's field numbers (ColumnRegistry).
 */
public class Task {

    private final net.sf.mpxj.Task task;
    private final Event project;
    private final LinkedList<Entry> entries = new LinkedList<Entry>();

    Task(net.sf.mpxj.Task task, Event project) {
        this.task = task;
        this.project = project;
    }

    public Integer getId() {
        return task.getID();
    }

    // the task as MPXJ read it, whose unique id names it in the files kept beside the project
    public net.sf.mpxj.Task getSourceTask() {
        return task;
    }

    public String getName() {
        return task.getName();
    }

    public boolean isParent() {
        return !task.getChildTasks().isEmpty();
    }

    public boolean isSummary() {
        return task.getSummary();
    }

    public String getOutlineNumber() {
        return task.getOutlineNumber();
    }

    // the child tasks, or null for a task without any
    public LinkedList<Task> getChildren() {
        LinkedList<Task> children = new LinkedList<Task>();
        for (net.sf.mpxj.Task child : task.getChildTasks()) {
            children.add(project.getTaskById(child.getID()));
        }
        return children.isEmpty() ? null : children;
    }

    // the task's resource assignments
    public LinkedList<Entry> getEntries() {
        return entries;
    }

    public Task getParent() {
        return task.getParentTask() == null ? null : project.getTaskById(task.getParentTask().getID());
    }

    // the ids of the tasks that follow this one
    public LinkedList<Integer> getLinkedIds() {
        LinkedList<Integer> ids = new LinkedList<Integer>();
        for (Relation relation : task.getSuccessors()) {
            ids.add(relation.getSuccessorTask().getID());
        }
        return ids;
    }

    // the task's notes and the documents they name
    public TaskSummary getSummary() {
        return new TaskSummary(task.getNotes());
    }

    public Object getAttribute(int fieldId) {
        ColumnRegistry column = ColumnRegistry.get(fieldId);
        TaskField field = column.getField();
        Object value = task.get(field);
        switch (fieldId) {
            case 5: return value != null ? value : Integer.valueOf(0);
            case 6: return value != null ? value : resourceNames();
            case 8: return value == null ? Integer.valueOf(0) : Integer.valueOf(((Number) value).intValue());
            case 9: return predecessors();
            case 188: return getLinkedIds();
            case 190: return null;
        }
        if (value == null && column.getParameter() == ProcessParameter.HYPERLINK) {
            return "";
        }
        if (value == null) {
            return column.getParameter() == ProcessParameter.BOOLEAN ? Boolean.FALSE : null;
        }
        if (value instanceof LocalDateTime) {
            return Event.toDate((LocalDateTime) value);
        }
        if (value instanceof Duration) {
            Duration duration = (Duration) value;
            return new Value(duration.getDuration(), Event.fromMpxj(duration.getUnits()), project);
        }
        if (value instanceof TaskType) {
            return value == TaskType.FIXED_DURATION ? EffortType.FIXED_DURATION
                : value == TaskType.FIXED_WORK ? EffortType.FIXED_WORK : EffortType.FIXED_UNITS;
        }
        if (value instanceof net.sf.mpxj.ConstraintType) {
            return ConstraintType.valueOf(((net.sf.mpxj.ConstraintType) value).name());
        }
        if (column.getParameter() == ProcessParameter.NUMBER && !(value instanceof Number)) {
            return value.toString();
        }
        return value;
    }

    private String resourceNames() {
        String names = "";
        for (ResourceAssignment assignment : task.getResourceAssignments()) {
            if (assignment.getResource() != null) {
                names += (names.length() > 0 ? "," : "") + assignment.getResource().getName();
            }
        }
        return names;
    }

    // the links to the tasks this one follows, or null for a task without any
    private EdgeList predecessors() {
        EdgeList links = new EdgeList();
        List<Relation> relations = task.getPredecessors();
        for (Relation relation : relations) {
            // none while the project is being closed or read again
            Task predecessor = project.getTaskById(relation.getPredecessorTask().getID());
            if (predecessor != null) {
                links.add(new Edge(predecessor));
            }
        }
        return relations.isEmpty() ? null : links;
    }
}
