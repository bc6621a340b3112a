package com.brabeza.timeline;

public interface PageVisitor {
    void visit(Level2 taskList);
}
