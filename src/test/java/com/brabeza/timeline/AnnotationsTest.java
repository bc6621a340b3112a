/*
 * Checks the annotation round trip. AnnotationsUtils adds, edits and removes annotations on task
 * ids, and ShadowDataFileManager writes them to a file named as the project path plus ".spv".
 * Reopening the project reads them back, and the task sheet's indicator column shows them as
 * icons. Each test first copies the shed project into a JUnit temporary directory, so that file is
 * created there. The steps keep one order: change the annotations, save the manager, reopen, then
 * assert, so the checks after a reopen read what was saved. A project with no such file has no
 * annotations, and a truncated file makes load throw.
 */
package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

class AnnotationsTest {

    /**
     * JUnit gives each test a new empty directory here, so the copy below never meets an existing
     * file.
     */
    @TempDir
    Path dir;

    // a copy of the test project, so that the file kept beside it is written in a temporary directory
    static String copyOfShed(Path dir) throws Exception {
        Path copy = dir.resolve("garden-shed.xml");
        Files.copy(Path.of(ProjectOpenTest.SHED), copy);
        return copy.toString();
    }

    // the icon that the task sheet's indicator column shows in a task's row
    static Object indicatorIcon(Config sheet, int row) throws Exception {
        // a one-element array lets the lambda hand its result out; invokeAndWait blocks until the
        // renderer has run on the event thread, so the slot is filled when it is read.
        Object[] icon = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            // model column 190 is mapped to its current view position, so moved columns don't
            // matter; prepareRenderer returns the configured cell component, whose icon is the
            // indicator on show.
            int column = sheet.table.convertColumnIndexToView(190);
            icon[0] = ((JLabel) sheet.table.prepareRenderer(sheet.table.getCellRenderer(row, column), row, column)).getIcon();
        });
        return icon[0];
    }

    @Test
    void annotationsAreKeptBesideTheProjectEditedAndRemoved() throws Exception {
        String project = copyOfShed(dir);
        ProjectOpenTest.open(project);
        // the arguments are icon, text, task id and annotation id; id 0 adds a new annotation,
        // while the edit below passes an existing id to replace that one.
        AnnotationsUtils.save("flag-red.png", "order the panels", 3, 0);
        AnnotationsUtils.save("note.png", "paint is on sale", 5, 0);
        // only this save writes the .spv file; the text check reads it straight from disk.
        ShadowDataFileManager.getInstance().save();
        assertTrue(Files.readString(Path.of(project + ".spv")).contains("order the panels"));

        ProjectOpenTest.open(project);
        Config sheet = (Config) SPVFrame.viewManager.getCurrentView();
        Annotation walls = AnnotationsUtils.firstAnnotation(3);
        assertEquals("order the panels", walls.getText());
        assertEquals("flag-red.png", walls.getType());
        // in this project task 3 sits in sheet row 2 and task 5 in row 4; row 0 has no annotation,
        // so its icon is null.
        assertEquals(AnnotationDialog.getIcon("flag-red.png"), indicatorIcon(sheet, 2));
        assertEquals(AnnotationDialog.getIcon("note.png"), indicatorIcon(sheet, 4));
        assertNull(indicatorIcon(sheet, 0));

        // editing keeps one annotation with the new type and text
        AnnotationsUtils.save("warning.png", "order the panels by Monday", 3, walls.getId());
        ShadowDataFileManager.getInstance().save();
        ProjectOpenTest.open(project);
        // one annotation, not two, shows that the edit replaced the old one instead of adding
        // another beside it.
        assertEquals(1, AnnotationsUtils.listAnnotations(3).size());
        assertEquals("order the panels by Monday", AnnotationsUtils.firstAnnotation(3).getText());
        assertEquals("warning.png", AnnotationsUtils.firstAnnotation(3).getType());

        AnnotationsUtils.removeAnnotation(3, AnnotationsUtils.firstAnnotation(3).getId());
        ShadowDataFileManager.getInstance().save();
        ProjectOpenTest.open(project);
        // removing task 3's annotation leaves firstAnnotation null for it, while task 5's stays.
        assertNull(AnnotationsUtils.firstAnnotation(3));
        assertEquals("paint is on sale", AnnotationsUtils.firstAnnotation(5).getText());
    }

    @Test
    void anAnnotationReadFromTheFileDoesNotTakeTheIdOfANewOne() throws Exception {
        String project = copyOfShed(dir);
        ProjectOpenTest.open(project);
        AnnotationsUtils.save("info.png", "first", 2, 0);
        ShadowDataFileManager.getInstance().save();
        ProjectOpenTest.open(project);

        AnnotationsUtils.save("info.png", "second", 2, 0);
        Vector<Annotation> annotations = AnnotationsUtils.listAnnotations(2);
        assertEquals(2, annotations.size());
        // the annotation read from the file is at index 0; removing the new one by its id must
        // leave only "first", which needs the two ids to differ.
        AnnotationsUtils.removeAnnotation(2, annotations.get(1).getId());
        assertEquals(List.of("first"), List.of(AnnotationsUtils.listAnnotations(2).get(0).getText()));
        assertEquals(1, AnnotationsUtils.listAnnotations(2).size());
    }

    @Test
    void aProjectWithoutAFileBesideItHasNoAnnotations() throws Exception {
        ProjectOpenTest.open(copyOfShed(dir));
        // with no file the manager holds no project data, yet the lookups give null and an empty
        // list rather than failing.
        assertNull(ShadowDataFileManager.getInstance().getProjectData());
        assertNull(AnnotationsUtils.firstAnnotation(3));
        assertTrue(AnnotationsUtils.listAnnotations(3).isEmpty());
    }

    @Test
    void anUnreadableFileBesideTheProjectIsReported() throws Exception {
        String project = copyOfShed(dir);
        // the text stops inside an unfinished element, so it is not well-formed XML.
        Files.writeString(Path.of(project + ".spv"), "<SPVProjectInfo><Tasks><Task");
        ShadowDataFileException e = assertThrows(ShadowDataFileException.class, () -> ShadowDataFileManager.getInstance().load(project));
        // the message must begin with the file's path; the second argument shows the actual
        // message if it doesn't.
        assertTrue(e.getMessage().startsWith(project + ".spv"), e.getMessage());
    }
}
