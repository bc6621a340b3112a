/*
 * Checks the resource graph view: the load percent of each bar on a page, how the mouse wheel and
 * period shifts change the page, the colours a painted graph uses, and that a graph built before
 * any project is open takes its range from the project loaded later. The test project is copied to
 * a temporary file with one extra assignment and with weeks starting on Monday. That makes the
 * first resource carry two full assignments on the first day. A page is read as a map from a
 * day/month label to a percent, and each test ends by switching back to the task sheet.
 */
package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ResourceGraphTest {

    // the test project with Alice buying the paint too, on the day she lays the base, and weeks from Monday
    static String overtime() throws Exception {
        // The XML is edited as plain text. An assignment of task 5 to resource 1 is added before
        // the closing Assignments tag, and a WeekStartDay element goes before MinutesPerDay.
        // String.replace changes every occurrence of each tag.
        File file = File.createTempFile("overtime", ".xml");
        Files.writeString(file.toPath(), Files.readString(new File(ProjectOpenTest.SHED).toPath()).replace("</Assignments>",
                "<Assignment><UID>5</UID><TaskUID>5</TaskUID><ResourceUID>1</ResourceUID><Units>1</Units></Assignment></Assignments>")
                .replace("<MinutesPerDay>", "<WeekStartDay>1</WeekStartDay><MinutesPerDay>"));
        return file.getPath();
    }

    static DataProvider showGraph() throws Exception {
        ProjectOpenTest.open(overtime());
        MainWindowTest.choose("Resource Graph");
        // The cast holds only once choose has made the graph the current view.
        return (DataProvider) SPVFrame.viewManager.getCurrentView();
    }

    /**
     * Returns the first TimelinePanel found depth first, or null when the container holds none.
     */
    static TimelinePanel graph(Container in) {
        for (Component c : in.getComponents()) {
            if (c instanceof TimelinePanel) {
                return (TimelinePanel) c;
            }
            if (c instanceof Container && graph((Container) c) != null) {
                return graph((Container) c);
            }
        }
        return null;
    }

    // the page shown, as "day/month=percent" in date order
    static Map<String, Integer> page(DataProvider view) {
        Map<String, Integer> page = new TreeMap<>();
        // Only the page at the current index is read. Its keys are bar start times in
        // milliseconds, which become dd/MM labels. The TreeMap orders labels as text, which
        // matches date order while all bars fall in one month, and two bars on the same day and
        // month would share one key.
        for (Map.Entry<Long, Integer> bar : view.getPages().get(view.getPageIndex()).entrySet()) {
            page.put(new SimpleDateFormat("dd/MM").format(bar.getKey()), bar.getValue());
        }
        return page;
    }

    @AfterEach
    void showSheet() throws Exception {
        MainWindowTest.choose("Task Sheet");
    }

    @Test
    void aResourcesLoadIsItsWorkOverItsWorkingTime() throws Exception {
        DataProvider view = showGraph();
        // Alice: 8 hours laying the base and 8 buying paint on 2 March, then a full day each day
        assertEquals(Map.of("02/03", 200, "03/03", 100, "04/03", 100, "05/03", 100, "06/03", 100), page(view));

        // the wheel over the graph moves on to Bob
        TimelinePanel graph = graph(view.getComponent());
        // One notch of wheel rotation, with a scroll amount of 3, is dispatched at a point inside
        // the graph; the expected next page belongs to the second resource.
        SwingUtilities.invokeAndWait(() -> graph.dispatchEvent(new MouseWheelEvent(graph, MouseEvent.MOUSE_WHEEL, 0, 0, 50, 50,
                0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1)));
        // This resource has no bar on the second day, so that label is missing from the map rather
        // than present with 0.
        assertEquals(Map.of("02/03", 100, "04/03", 100, "05/03", 100, "06/03", 100), page(view));

        // a week is 40 working hours: Alice's 48 in the first week are 120 %, under the header's date of that week
        SwingUtilities.invokeAndWait(() -> { view.slider.setValue(0); view.shift(false); view.shift(false); });
        // The single weekly bar carries the over-100 load described above, keyed by the date that
        // starts the week.
        assertEquals(Map.of("02/03", 120), page(view));
        UsageDateHeader header = ProgressEntryTest.all(view.getComponent(), UsageDateHeader.class).get(0);
        // The x position is the pixel where the first bar starts, plus one, so the tooltip is
        // asked for just inside that week's column rather than on its edge.
        int x = (int) view.getRange().getScale().toPixels(new java.util.Date(view.getPages().get(0).keySet().iterator().next())) + 1;
        // The expected text is built with the same system pattern, so the check holds whatever
        // that pattern is.
        assertEquals(DateFormats.formatWithSystemPattern(new SimpleDateFormat("dd/MM/yy").parse("02/03/26")),
                header.getToolTipText(new MouseEvent(header, MouseEvent.MOUSE_MOVED, 0, 0, x, 5, 0, false)));
    }

    @Test
    void theLoadAbove100IsDrawnInTheAlertColour() throws Exception {
        DataProvider view = showGraph();
        TimelinePanel graph = graph(view.getComponent());
        // The graph is painted into an 800 by 300 RGB image. It is sized and told to paint on the
        // event thread before paint is called.
        BufferedImage image = new BufferedImage(800, 300, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            graph.setSize(800, 300);
            graph.setPainting(true);
            Graphics2D g = image.createGraphics();
            graph.paint(g);
            g.dispose();
        });
        // 2 March is the second day, 40 pixels wide; the grid runs to 200 %, 100 % halfway up
        assertEquals(new Color(255, 200, 200), new Color(image.getRGB(60, 80)));
        // Below the halfway line the same overbooked day shows the ordinary bar colour.
        assertEquals(new Color(200, 200, 255), new Color(image.getRGB(60, 200)));
        assertEquals(new Color(200, 200, 255), new Color(image.getRGB(100, 200)));
        // At x 100, on the third day with a load of 100, the top half stays white.
        assertEquals(Color.WHITE, new Color(image.getRGB(100, 80)));
    }

    @Test
    void aGraphMadeWithNoProjectOpenReadsTheRangeOfTheProjectItLoads() throws Exception {
        ProjectOpenTest.open(overtime());
        // Closing first means the graph below is constructed with no project loaded.
        MainWindowTest.choose("Close");
        DataProvider[] view = new DataProvider[1];
        // A one-element array lets the event-thread lambda hand the new view out.
        SwingUtilities.invokeAndWait(() -> view[0] = new DataProvider());
        ProjectOpenTest.open(overtime());
        // Loading the model into the view made earlier must give the same page as a graph made
        // with the project open.
        SwingUtilities.invokeAndWait(() -> view[0].load(SPVFrame.getModel()));
        assertEquals(Map.of("02/03", 200, "03/03", 100, "04/03", 100, "05/03", 100, "06/03", 100), page(view[0]));
        // the same range as a graph made with the project open
        assertEquals(showGraph().getRange().getScale().toDate(0), view[0].getRange().getScale().toDate(0));
    }
}
