package com.brabeza.spv.data.shadowData;

import java.util.Vector;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The annotations of one task, which its unique id names.
 */
@Root(name = "Task")
public class TaskData {

	@Attribute(name = "id")
	private int id;

	@ElementList(name = "Annotations", required = false)
	private Vector<Annotation> annotations = new Vector<Annotation>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Vector<Annotation> getAnnotations() {
		return annotations;
	}

	// an annotation already held (the same id) is kept once
	public void addAnnotation(Annotation annotation) {
		if (!annotations.contains(annotation)) {
			annotations.add(annotation);
		}
	}
}
