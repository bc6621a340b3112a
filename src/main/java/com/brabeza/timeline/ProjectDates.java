package com.brabeza.timeline;

import java.util.Date;

/**
 * The open project's start and finish, which the resource graph's range is drawn from.
 */
class ProjectDates {

    static Date getStartDate() {
        return SPVFrame.getModel().getStartDate();
    }

    static Date getEndDate() {
        return SPVFrame.getModel().getFinishDate();
    }
}
