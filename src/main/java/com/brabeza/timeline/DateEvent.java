package com.brabeza.timeline;

import java.util.Date;

/**
 * A request to show a date at a time scale.
 */
class DateEvent {

    final Date date;
    final TimeScale scale;

    DateEvent(Date date, TimeScale scale) {
        this.date = date;
        this.scale = scale;
    }
}
