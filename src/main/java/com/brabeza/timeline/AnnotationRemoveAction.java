package com.brabeza.timeline;

import com.brabeza.Task;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AnnotationRemoveAction extends AbstractAction {

    final Task task;
    final Annotation annotation;
    final Config config;

    private static final String[] strings = {
            Messages.localize("annotation.saveFailed"),
            Messages.localize("annotation.saveFailed"),
            "annotation.removeConfirm"};

    AnnotationRemoveAction(final Config aConfig, final String aString, Task aTask, Annotation anAnnotation) {
        super(aString);
        config = aConfig;
        task = aTask;
        annotation = anAnnotation;
    }

    public void actionPerformed(ActionEvent e) {
        AnnotationDialog.display(task, annotation);
        //either save or remove the annotation depending on the user's choice. Take some logging if there are any errors
        if (AnnotationDialog.choice == 1) {
            long annotationId = AnnotationDialog.getAnnotationId();
            AnnotationsUtils.save(AnnotationDialog.getSelectedType(), AnnotationDialog.getDescription(), task.getSourceTask().getUniqueID().intValue(), annotationId);

            try {
                ShadowDataFileManager.getInstance().save();
                Config.refresh(config);
            } catch (ShadowDataFileException e1) {
                Logger.error(strings[1] + e1.getMessage());
                e1.printStackTrace();
            }
        } else if (AnnotationDialog.choice == 3) {

            String msg = Messages.localize(strings[2]);
            boolean res = DesktopUtils.confirmDialog(msg, msg);
            if (res == false)
                return;

            long annotationId = AnnotationDialog.getAnnotationId();
            AnnotationsUtils.removeAnnotation(task.getSourceTask().getUniqueID(), annotationId);

            try {
                ShadowDataFileManager.getInstance().save();
                Config.refresh(config);
            } catch (ShadowDataFileException e1) {
                Logger.error(strings[0] + e1.getMessage());
                e1.printStackTrace();
            }
        }
    }

    // the first character is always read, so an empty array fails here
    private static String decodeString(char[] chars) {
        int i = 0;
        do {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 109;
                    break;
                case 1:
                    chars[i] ^= 120;
                    break;
                case 2:
                    chars[i] ^= 100;
                    break;
                case 3:
                    chars[i] ^= 64;
                    break;
                default:
                    chars[i] ^= 30;
            }
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
