/*
 * Callback that receives a TaskNavigator through its single visit method.
 */
package com.brabeza.timeline;

public interface PageVisitor {
    void visit(TaskNavigator taskList);
}
