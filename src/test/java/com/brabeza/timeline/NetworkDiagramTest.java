/*
 * Opens the shed project in the network diagram view and checks it from outside. It checks the
 * order and kind of the task boxes, each task's column and row, and the colour of the links, found
 * by painting into an image and sampling pixels. It also checks that a click on a box selects its
 * task and that the summary's +/- button hides the tasks under it. After each test the view goes
 * back to the Task Sheet, since all tests share the one window.
 */
package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class NetworkDiagramTest {

    // opens the test project and shows it through View > Network Diagram
    static GraphPanel showDiagram() throws Exception {
        ProjectOpenTest.open(ProjectOpenTest.SHED);
        MainWindowTest.choose("Network Diagram");
        return (GraphPanel) SPVFrame.viewManager.getCurrentView();
    }

    // the names of the task boxes, in the diagram's order, each with its kind of box
    static List<String> boxes(GraphPanel graph) throws Exception {
        List<String> boxes = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // task boxes are the ChartComponent children, kept in component order; the class name
            // shows which kind of box each task got.
            for (Component c : graph.getGraph().getComponents()) {
                if (c instanceof ChartComponent) {
                    boxes.add(c.getName() + " " + c.getClass().getSimpleName());
                }
            }
        });
        return boxes;
    }

    /**
     * returns the first ToggleButton among the children; the shed diagram has one, for its
     * summary.
     */
    static ToggleButton toggle(GraphPanel graph) {
        for (Component c : graph.getGraph().getComponents()) {
            if (c instanceof ToggleButton) {
                return (ToggleButton) c;
            }
        }
        throw new AssertionError("no +/- button");
    }

    @AfterEach
    void showSheet() throws Exception {
        MainWindowTest.choose("Task Sheet");
    }

    @Test
    void tasksAreLaidOutByLongestPathAndJoinedByTheirLinks() throws Exception {
        GraphPanel graph = showDiagram();
        assertEquals(List.of("Build the shed ComboEditor", "Lay the base TextEditor", "Raise the walls TextEditor",
                "Fit the roof TextEditor", "Buy paint TextEditor", "Shed ready CheckEditor"), boxes(graph));

        // column: the longest path from a task without predecessors; row: the next free one.
        // The project's own summary task (id 0) keeps its row but shows no box.
        Map<String, String> places = new TreeMap<>();
        // worked example: "Lay the base" has no predecessors, so depth 0; "Raise the walls"
        // follows it at 1 and "Fit the roof" at 2; "Shed ready" gets 3 from that longest chain,
        // not 1 from "Buy paint".
        for (Object node : graph.getVisibleNodes().values()) {
            Placement p = (Placement) node;
            places.put(p.task.getName(), p.depth + "," + p.level);
        }
        assertEquals(Map.of("Build the shed", "0,1", "Lay the base", "0,2", "Raise the walls", "1,2", "Fit the roof", "2,2",
                "Buy paint", "0,3", "Shed ready", "3,2"), places);

        // the links leave a box's right side at mid height: red between critical tasks, else blue
        BufferedImage image = new BufferedImage(1500, 600, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            Graphics2D g = image.createGraphics();
            graph.getGraph().paint(g);
            g.dispose();
        });
        // 80 + 124 × 2 + 37 = 365 is the sampled y for level 2; levels 3 and 1 use the same sum
        // with 3 and 1; the x values 330, 680 and 1030 lie 350 apart, one for each gap between
        // columns.
        int row2 = 80 + 124 * 2 + 37;
        assertEquals(Color.RED.getRGB(), image.getRGB(330, row2), "Lay the base -> Raise the walls");
        assertEquals(Color.RED.getRGB(), image.getRGB(680, row2), "Raise the walls -> Fit the roof");
        assertEquals(Color.RED.getRGB(), image.getRGB(1030, row2), "Fit the roof -> Shed ready");
        assertEquals(Color.BLUE.getRGB(), image.getRGB(330, 80 + 124 * 3 + 37), "Buy paint -> Shed ready");
        // level 1 holds the "Build the shed" box, so this spot must keep the background colour.
        assertEquals(Color.WHITE.getRGB(), image.getRGB(330, 80 + 124 + 37), "nothing leaves the summary");

        // a click on a box selects its task
        Component paint = graph.getGraph().getComponent(4);
        // index 4 is "Buy paint" in the box order checked above; the click at 20,20 falls inside
        // that box.
        SwingUtilities.invokeAndWait(() -> paint.dispatchEvent(new MouseEvent(paint, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 20, 20, 1, false, MouseEvent.BUTTON1)));
        assertEquals("Buy paint", graph.getCurrentTask().getName());
    }

    @Test
    void collapsingASummaryHidesTheTasksUnderIt() throws Exception {
        GraphPanel graph = showDiagram();
        assertTrue(toggle(graph).isExpanded());

        // the toggle hides the three tasks under "Build the shed"; a second click brings all six
        // boxes back.
        SwingUtilities.invokeAndWait(() -> toggle(graph).doClick());
        assertEquals(List.of("Build the shed ComboEditor", "Buy paint TextEditor", "Shed ready CheckEditor"), boxes(graph));
        assertFalse(toggle(graph).isExpanded());

        SwingUtilities.invokeAndWait(() -> toggle(graph).doClick());
        assertEquals(6, boxes(graph).size());
    }
}
