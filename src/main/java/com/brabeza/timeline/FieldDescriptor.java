/*
 * Holds the text and flags shown for one task row and builds the editor component for it. The
 * setters fill in identifiers, dates, duration, resources, completion and the critical, milestone
 * and summary flags. createComponent then picks an editor from the flags and passes it this
 * descriptor and the owning GraphPanel.
 */
package com.brabeza.timeline;

import javax.swing.JComponent;

public class FieldDescriptor {
    private String id = null;
    /**
     * Only written in this class; no getter here reads it back.
     */
    private int modelRow = 0;
    private Integer taskId = null;
    private String name = null;
    private String start = null;
    private String finish = null;
    private String duration = null;
    private String resources = null;

    private boolean critical = false;
    private boolean milestone = false;
    private boolean summary = false;

    /**
     * Public, so callers can change it without going through setPercentComplete.
     */
    public int percentComplete = 0;

    private GraphPanel owner = null;

    public FieldDescriptor(GraphPanel owner) {
        this.owner = owner;
    }

    public boolean isCritical() {
        return critical;
    }

    public void setCritical(boolean critical) {
        this.critical = critical;
    }

    public void setSummary(boolean summary) {
        this.summary = summary;
    }

    public void setMilestone(boolean milestone) {
        this.milestone = milestone;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public int getPercentComplete() {
        return percentComplete;
    }

    public void setPercentComplete(int percentComplete) {
        this.percentComplete = percentComplete;
    }

    public String getResources() {
        return resources;
    }

    public void setResources(String resources) {
        this.resources = resources;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setModelRow(int modelRow) {
        this.modelRow = modelRow;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public JComponent createComponent() {
        // With skipFlag at 0, summary wins over milestone, so a row that is both gets a
        // ComboEditor. With skipFlag non-zero, the combo and check editors are still constructed
        // but dropped, and a TextEditor is returned.
        int gp = GraphPanel.skipFlag;
        if (summary) {
            JComponent cb = new ComboEditor(this, owner);
            if (gp == 0) return cb;
        }

        if (milestone) {
            JComponent cb = new CheckEditor(this, owner);
            if (gp == 0) return cb;
        }

        // Reached for rows that are neither summary nor milestone, or whenever skipFlag is
        // non-zero.
        return new TextEditor(this, owner);
    }
}
