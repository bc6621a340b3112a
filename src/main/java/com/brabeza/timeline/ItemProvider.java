package com.brabeza.timeline;

public interface ItemProvider {

    public DateFilterToolBar getRoot();

    public void attach(boolean expandAll, DateFilterToolBar bar);
}
