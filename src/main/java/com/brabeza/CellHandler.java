package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

import net.sf.mpxj.Duration;
import net.sf.mpxj.Resource;
import net.sf.mpxj.ResourceType;

/**
 * A resource of the project.
 */
public class CellHandler {

    /**
     * Every getter reads the MPXJ resource afresh, so nothing here goes stale while the file stays
     * open.
     */
    private final Resource resource;
    private final Event project;
    /**
     * Filled by Event.read; the live list is returned, so entries added there show here at once.
     */
    private final LinkedList<Entry> entries = new LinkedList<Entry>();

    CellHandler(Resource resource, Event project) {
        this.resource = resource;
        this.project = project;
    }

    public Integer getId() {
        return resource.getID();
    }

    public String getName() {
        return resource.getName();
    }

    // the resource's initials; as Microsoft Project gives a new resource, the first letter of its name where the file has none
    public String getSymbol() {
        String initials = resource.getInitials();
        // Where the name is null or empty too, the initials are returned as they are, null or
        // empty. For "Anna" with no initials this gives "A".
        if ((initials == null || initials.length() == 0) && getName() != null && getName().length() > 0) {
            return getName().substring(0, 1);
        }
        return initials;
    }

    // the resource's assignments
    public LinkedList<Entry> getEntries() {
        return entries;
    }

    // the work of all its assignments, in hours
    public Double getWorkHours() {
        double hours = 0;
        for (Entry entry : entries) {
            hours += entry.getWorkHours();
        }
        return hours;
    }

    // the resource's working time: its own calendar, else the project's; none for a material or cost resource
    public RateSchedule getSchedule() {
        // Callers must handle null here.
        if (resource.getType() == ResourceType.MATERIAL || resource.getType() == ResourceType.COST) {
            return null;
        }
        // A new schedule is built on each call.
        return new RateSchedule(resource.getCalendar() != null ? resource.getCalendar() : resource.getParentFile().getDefaultCalendar());
    }

    // the start of its first assignment, the finish of its last
    public Date getStart() {
        // A missing date stays null, since toDate cannot take null.
        return resource.getStart() == null ? null : Event.toDate(resource.getStart());
    }

    public Date getFinish() {
        return resource.getFinish() == null ? null : Event.toDate(resource.getFinish());
    }

    // the share of its work done, in percent
    public Number getPercent() {
        return resource.getPercentWorkComplete();
    }

    // the cost of its work
    public Money getFee() {
        return money(resource.getCost());
    }

    // the cost of the work done so far
    public Money getAccumulated() {
        return money(resource.getActualCost());
    }

    /**
     * A missing amount gives null rather than zero, so an unknown cost is not shown as nothing
     * owed.
     */
    private Money money(Number amount) {
        return amount == null ? null : new Money(amount, project.getProperties());
    }

    // its work; where the file gives none, the work of its assignments
    public Value getDuration() {
        Duration work = resource.getWork();
        // With no entries the fallback is 0 hours.
        return work == null ? new Value(getWorkHours(), TimeUnit.HOURS, project) : new Value(work.getDuration(), Event.fromMpxj(work.getUnits()), project);
    }

    // work, material or cost
    public Tag getTag() {
        // Tag must have a constant named as each MPXJ type, else valueOf throws
        // IllegalArgumentException.
        return resource.getType() == null ? null : Tag.valueOf(resource.getType().name());
    }

    public String getNotes() {
        return resource.getNotes();
    }

    String getGroup() {
        return resource.getGroup();
    }
}
