package com.brabeza.timeline;

import java.util.Date;

/**
 * Told when the timeline's dates, or the tasks and choices it shows, change (AppSettings).
 */
interface DateRangeListener {

    void setDates(Date start, Date finish);
}
