package com.brabeza.timeline;

import java.text.DecimalFormat;

import com.brabeza.TimeUnit;
import com.brabeza.Value;

/**
 * A duration as the task sheet shows it: the amount and its unit.
 */
public class Measure {

    private final Value value;

    public Measure(Value value) {
        this.value = value;
    }

    // an amount of work in a unit of the open project, as the usage views add it up
    Measure(double amount, TimeUnit unit) {
        this(new Value(amount, unit, SPVFrame.getModel()));
    }

    // the amount in hours
    double getHours() {
        return value.getUnit() == TimeUnit.HOURS ? value.getValue() : value.convertTo(TimeUnit.HOURS).getValue();
    }

    // the amount in hours, as the usage views' time columns show it
    String toHours() {
        return new DecimalFormat("0.##").format(getHours()) + Messages.localize("unit.hoursShort");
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
