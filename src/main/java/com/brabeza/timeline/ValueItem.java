package com.brabeza.timeline;

public class ValueItem extends Column {

    public ValueItem(String name, int height, int width, int align, Object valueObj) {
        super(name,height,width,align);
        this.value = valueObj;
    }

    public Object value = null;
}
