package com.brabeza.spv.data.shadowData;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

import com.brabeza.timeline.Orientation;

/**
 * The timeline's choices for a project: the tasks it shows (by id), its dates, which
 * way it runs and whether its bars show their dates.
 */
@Root(name = "TimelineData")
public class TimelineData {

	/**
	 * Absent elements leave the field null, so callers must allow for no ids and no dates.
	 */
	@ElementArray(name = "TaskIds", entry = "Id", required = false)
	private Integer[] taskIds;

	@Element(name = "Start", required = false)
	private Date startDate;

	@Element(name = "Finish", required = false)
	private Date finishDate;

	/**
	 * When an attribute is missing, the defaults stand: landscape, and no dates.
	 */
	@Attribute(name = "orientation", required = false)
	private Orientation orientation = Orientation.LANDSCAPE;

	@Attribute(name = "showDates", required = false)
	private boolean showDates;

	public Integer[] getTaskIds() {
		return taskIds;
	}

	public void setTaskIds(Integer[] taskIds) {
		this.taskIds = taskIds;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}

	public Orientation getOrientation() {
		return orientation;
	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}

	// whether the bars show their dates (the check box of the timeline's toolbar)
	public boolean isShowDates() {
		return showDates;
	}

	public void setShowDates(boolean showDates) {
		this.showDates = showDates;
	}
}
