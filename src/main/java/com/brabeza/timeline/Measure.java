package com.brabeza.timeline;

import java.text.DecimalFormat;

import com.brabeza.Value;

/**
 * A duration as the task sheet shows it: the amount and its unit.
 */
class Measure {

    private final Value value;

    Measure(Value value) {
        this.value = value;
    }

    // the amount, in the duration's own unit
    double getMagnitude() {
        return value == null ? 0 : value.getValue();
    }

    @Override
    public String toString() {
        if (value == null) {
            return "";
        }
        return new DecimalFormat("0.##").format(value.getValue()) + " " + Messages.localize("unit." + value.getUnit());
    }
}
