package com.brabeza.timeline;

import com.brabeza.TimeUnit;

class TimeUnitOrdinals {
    static final int[] $SwitchMap$com$brabeza$TimeUnit = new int[TimeUnit.values().length];

    static {
        try {
            $SwitchMap$com$brabeza$TimeUnit[TimeUnit.MINUTES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$brabeza$TimeUnit[TimeUnit.HOURS.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$brabeza$TimeUnit[TimeUnit.DAYS.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$brabeza$TimeUnit[TimeUnit.WEEKS.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$brabeza$TimeUnit[TimeUnit.MONTHS.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$com$brabeza$TimeUnit[TimeUnit.YEARS.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
    }
}
