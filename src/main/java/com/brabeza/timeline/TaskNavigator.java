package com.brabeza.timeline;

import com.brabeza.Task;

/**
 * A list of tasks that the task details pane steps through.
 */
interface TaskNavigator {

    void setPosition(int position);

    int getPosition();

    Task getCurrentTask();

    void setCurrentTask(Object task);

    Task previous();

    Task next();

    boolean isNavigable();
}
