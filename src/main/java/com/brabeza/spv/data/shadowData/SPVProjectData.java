/*
 * Root of the persisted project file: Simple XML maps it to an SPVProjectInfo element holding an
 * optional Tasks list and optional TimelineData. Tasks keep insertion order and are looked up by
 * id with a linear scan. toString builds a text dump of task ids and their annotations' type and
 * text, joined with strings from the labels table.
 */
package com.brabeza.spv.data.shadowData;

import java.util.Vector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "SPVProjectInfo")
public class SPVProjectData {
	/** Instance Variables */
	@ElementList(name = "Tasks", required = false)
	private Vector<TaskData> tasks = new Vector<TaskData>();
	
	@Element(name = "TimelineData", required = false)
	private TimelineData timeline;
	
	/** Methods */

	public TimelineData getTimeline() {
		return timeline;
	}

	public void setTimeline(TimelineData timeline) {
		this.timeline = timeline;
	}

	public Vector<TaskData> getTasks() {
		return tasks;
	}

	public void addTask(TaskData task) {
		tasks.add(task);
	}

	/**
	 * Returns null when no task has the id; with duplicate ids the earliest added wins.
	 */
	public TaskData findTask(int id) {
		TaskData found = null;
		
		for (TaskData t : tasks) {
			if (t.getId() == id) {
				found = t;
				break;
			}
			if (Annotation.mode != 0) break;
		}
		
		return found;
	}

	@Override
	public String toString() {
		String data = labels[1];		
		for (TaskData task : tasks) {
			data += labels[0] + task.getId();
			if (Annotation.mode != 0) {
				break;
			}
			for (Annotation a : task.getAnnotations()) {
				data += labels[2] + a.getType() + labels[3] + a.getText();
			}
		}
		return data;
	}

	// Strings are kept XOR-masked with a five-value key.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 111;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 90;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    private static final String[] labels = new String[]{
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };
}
