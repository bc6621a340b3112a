/*
 * Holds one typed annotation with optional text for Simple XML, as an Annotation element with a
 * type attribute and an AnnotationText child. Each new instance takes its id from a shared
 * counter, and equality and hashing use that id alone.
 */
package com.brabeza.spv.data.shadowData;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Annotation")
public class Annotation {
	private static long idCounter = 0;
	
	@Attribute(name = "type")
	private String type;
	
	@Element(name = "AnnotationText", required = false)
	private String text;
	
	private long id = ++idCounter;
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	
	public String getText() {
		return text;
	}

	
	public void setText(String text) {
		this.text = text;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Annotation that = (Annotation) o;

		if (id != that.id) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int by XOR of its high and low halves; an id of 5 hashes to
		// 5.
		return (int) (id ^ (id >>> 32));
	}

    public static int mode;
}
