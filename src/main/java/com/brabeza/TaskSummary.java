package com.brabeza;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the details pane shows of a task beside its fields: its notes, and the
 * documents and addresses that the notes name.
 */
public class TaskSummary {

    // an address, or a path on a drive or a share
    private static final Pattern LINK = Pattern.compile("(?:https?|ftp|file)://\\S+|[A-Za-z]:\\\\\\S+|\\\\\\\\\\S+");

    private final String text;
    private final LinkedList<TaskRelation> relations = new LinkedList<TaskRelation>();

    TaskSummary(String notes) {
        text = notes == null ? "" : notes.trim();
        Matcher links = LINK.matcher(text);
        while (links.find()) {
            relations.add(new TaskRelation(links.group()));
        }
    }

    public LinkedList<TaskRelation> getRelations() {
        return relations;
    }

    // how many documents the notes name
    public int getItemCount() {
        return relations.size();
    }

    public String getText() {
        return text;
    }
}
