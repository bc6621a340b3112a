/*
 * Holds an int whose increment does nothing at exactly 4 and decrement nothing at exactly 0; both
 * test equality only, so values set outside 0 to 4 keep moving.
 */
package com.brabeza.timeline;

public class Counter {
    int value;


    public Counter(int initialValue) {
        value = initialValue;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void increment() {
        if (value == 4) {
            return;
        }
        value++;
    }

    public void decrement() {
        if (value == 0) {
            return;
        }
        value--;
    }

}
