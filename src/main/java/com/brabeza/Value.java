package com.brabeza;

import net.sf.mpxj.Duration;

import com.brabeza.timeline.Measure;

/**
 * A duration in its time unit, converted by the project's working time.
 */
public class Value {

    private final double amount;
    private final TimeUnit unit;
    private final Event project;

    public Value(double amount, TimeUnit unit, Event project) {
        this.amount = amount;
        this.unit = unit;
        this.project = project;
    }

    public double getValue() {
        return amount;
    }

    public TimeUnit getUnit() {
        return unit;
    }

    public Value convertTo(TimeUnit target) {
        Duration converted = Duration.convertUnits(amount, Event.toMpxj(unit), Event.toMpxj(target), project.getProperties());
        return new Value(converted.getDuration(), target, project);
    }

    // the text the task sheet shows for it
    @Override
    public String toString() {
        return new Measure(this).toString();
    }
}
