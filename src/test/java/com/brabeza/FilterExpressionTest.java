/*
 * Reads a sample project once, then checks that criteria built by ListFactory become, through
 * describe, expressions that canEvaluate accepts and matches applies to keep the expected task
 * names in project order. It also checks that an any-value criterion, a label and null inputs
 * yield no expression.
 */
package com.brabeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FilterExpressionTest {

    /**
     * shared by every test and read once by read before any runs.
     */
    static final Event project = new Event();

    @BeforeAll
    static void read() throws Exception {
        project.read(new File("src/test/resources/garden-shed.xml").getPath());
    }

    // the names of the tasks the criteria keep
    static List<String> kept(LinkedList<ListFactory> criteria) {
        String expression = project.describe(criteria);
        // a criterion that yields no usable expression fails here, showing the expression.
        assertTrue(project.canEvaluate(expression), expression);
        List<String> names = new ArrayList<>();
        for (Task task : project.getTasks()) {
            // tasks with id 0 or less are left out of the names.
            if (task.getId() > 0 && project.matches(task, expression)) {
                names.add(task.getName());
            }
        }
        return names;
    }

    @Test
    void criteriaOfEachKindSelectTheirTasks() {
        // dates: under way on a day overlaps start and finish; starting in a period looks at the start only
        assertEquals(List.of("Build the shed", "Raise the walls"),
            kept(ListFactory.forDate(new GregorianCalendar(2026, 2, 5).getTime())));
        // months count from 0, so 2 is March; this range covers a single day, 9 March to 23:59.
        assertEquals(List.of("Fit the roof"),
            kept(ListFactory.forDates(2, new GregorianCalendar(2026, 2, 9).getTime(), new GregorianCalendar(2026, 2, 9, 23, 59).getTime())));
        // numbers and flags
        assertEquals(List.of("Build the shed", "Raise the walls"), kept(ListFactory.inProgress()));
        assertEquals(List.of("Shed ready"), kept(ListFactory.create(11)));
        // a resource is one of the names, not a part of one
        assertEquals(List.of("Raise the walls", "Buy paint"), kept(ListFactory.parse("Bob", false, project)));
        // a leading part of a resource name matches nothing.
        assertEquals(List.of(), kept(ListFactory.parse("Bo", false, project)));
        // text with spaces and separators survives the expression
        assertEquals(List.of("Buy paint"), kept(new LinkedList<>(List.of(new ListFactory(1, Operator.EQUALS, "Buy paint", null, true)))));
    }

    @Test
    void anyValueAndLabelsAreNoExpression() {
        LinkedList<ListFactory> all = new LinkedList<>(List.of(new ListFactory(0, Operator.IS_ANY_VALUE, null, null, true)));
        // any value describes as the empty string, which canEvaluate refuses.
        assertEquals("", project.describe(all));
        assertFalse(project.canEvaluate(""));
        assertFalse(project.canEvaluate("All resources"));
        assertFalse(project.canEvaluate(null));
        // a range without its start gives no criterion at all.
        assertNull(ListFactory.forCustomRange(null, new GregorianCalendar(2026, 2, 5).getTime()));
        assertNull(ListFactory.parse(null, false, project));
    }
}
