/*
 * Column that also carries one arbitrary value, set at construction and publicly writable.
 */
package com.brabeza.timeline;

public class ValueItem extends Column {

    public ValueItem(String name, int width, int alignment, int modelIndex, Object value) {
        super(name,width,alignment,modelIndex);
        this.value = value;
    }

    public Object value = null;
}
