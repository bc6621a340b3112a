/*
 * Converts between dates and pixel offsets on a linear scale measured from an origin date, where
 * one unit is one day (8.64E07 ms); both directions use the origin and pixels-per-unit last set by
 * the constructor or setOrigin.
 */
package com.brabeza.timeline;

import java.util.Date;

public class DateScale {

    private double pixelsPerUnit = 0d;
    private double millisPerUnit = 8.64E07;
    private Date origin = null;

    public DateScale(Date origin, float pixelsPerUnit) {
        this.pixelsPerUnit = pixelsPerUnit;
        this.origin = origin;
    }

    public void setOrigin(Date origin, float pixelsPerUnit) {
        this.origin = origin;
        this.pixelsPerUnit = pixelsPerUnit;
    }

    public float toPixels(Date date){
        return toPixels(date, 0);
    }
    
    public float toPixels(Date date, int mode) {
        Date zeroTimeDate = date;
        
        // Mode 1 uses the start of the day, or its end while DrawList.FLAGx is nonzero; mode 2
        // uses the end of the day; any other mode keeps the exact time.
        switch (mode) {
        case 1:
            zeroTimeDate = TimeScale.startOfDay(date);
            if (DrawList.FLAGx != 0) {
                zeroTimeDate = TimeScale.endOfDay(date);
            }
            break;
        case 2:
            zeroTimeDate = TimeScale.endOfDay(date);
            break;
        default:
            break;
        }
        
        // Example: with pixelsPerUnit 20 and a date 36 hours after the origin, 1.5 units give 30
        // pixels; dates before the origin give negative offsets.
        float millisInUnits = (float)((zeroTimeDate.getTime() - origin.getTime()) / millisPerUnit);
        return (float)(millisInUnits * pixelsPerUnit);
    }

    public Date toDate(float pixels) {
        // Adds 0.001 unit (86,400 ms at the one-day scale) before truncating to long; e.g. 30
        // pixels at 20 per unit gives 1.501 units, 129,686,400 ms after the origin.
        long millis = origin.getTime() + (long)(((pixels / pixelsPerUnit) + 0.001) * millisPerUnit);
        return new Date(millis);
    }
}
