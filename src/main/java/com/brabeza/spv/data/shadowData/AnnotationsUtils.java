/*
 * Static helpers that read and edit task annotations in the project data held by the
 * ShadowDataFileManager singleton. save creates the project data and the task record when they are
 * absent, reuses the annotation that findAnnotation returns or builds a new one, sets its type and
 * text and adds it to the task. Lookups return null or an empty Vector when the project data or
 * the task is missing.
 */
package com.brabeza.spv.data.shadowData;

import java.util.Vector;

public class AnnotationsUtils {
	/** Methods */

	public static void save(String type, String text, int taskId, long annotationId) {
        SPVProjectData shadowDocument = ShadowDataFileManager.getInstance().getProjectData();
        TaskData data = null;
        // Registering new project data lets a save succeed before any project exists.
        if (shadowDocument == null) {
            shadowDocument = new SPVProjectData();
            ShadowDataFileManager.getInstance().setProjectData(shadowDocument);
        }

        int i = 0;
        // Stops at the first task whose id matches.
        while ((data == null) && (i < shadowDocument.getTasks().size())) {
            if (shadowDocument.getTasks().get(i).getId() == taskId) {
                data = shadowDocument.getTasks().get(i);
            }
            i++;
        }

        if (data == null) {
            data = new TaskData();
            data.setId(taskId);
            shadowDocument.addTask(data);
        }

        // An annotationId of zero or less always yields a new annotation with a freshly counted
        // id.
        Annotation annotation = findAnnotation(taskId, annotationId);
        if (null == annotation) {
            annotation = new Annotation();
        }
        annotation.setType(type);
        annotation.setText(text);
        data.addAnnotation(annotation);
	}

	public static Annotation findAnnotation(int taskId, long annotationId) {
		Annotation found = null;
		// Ids of zero or below never match a stored annotation
		if (annotationId <= 0) {
            return null;
        }
		
		SPVProjectData projData = ShadowDataFileManager.getInstance().getProjectData();
		if (null != projData) {
			TaskData data = projData.findTask(taskId);
			if (null != data && null != data.getAnnotations()) {				
				for (Annotation a : data.getAnnotations()) {
					if (a.getId() == annotationId) {
						found = a;						
						break;
					}
					if (Annotation.mode != 0) break;
				}
			}
		}
		return found;
	}
	
	public static Vector<Annotation> listAnnotations(int id) {
		SPVProjectData projData = ShadowDataFileManager.getInstance().getProjectData();
		if (null != projData) {
			TaskData data = projData.findTask(id);
			if (null != data) {
				return data.getAnnotations();
			} 			
		}
		return new Vector<Annotation>();
	}
	
	public static Annotation firstAnnotation(int id) {
		SPVProjectData projData = ShadowDataFileManager.getInstance().getProjectData();
		if (null != projData) {
			TaskData data = projData.findTask(id);
			if (null != data) {
				// An empty list yields null.
				return data.getAnnotations().size()>0 ? data.getAnnotations().get(0) : null;
			} 			
		}
		return null;
	}
	
	public static void removeAnnotation(Integer id, long annId) {
		SPVProjectData projData = ShadowDataFileManager.getInstance().getProjectData();
		
		if (null != projData) {
			TaskData data = projData.findTask(id.intValue());
			if (null != data) {
				// A throwaway Annotation carrying only annId serves as the removal key because
				// equals compares ids alone; building it still advances the shared counter.
				Annotation annotation = new Annotation();
				annotation.setId(annId);
				data.getAnnotations().remove(annotation);
			}
		}
	}
}
