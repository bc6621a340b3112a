/*
 * Static tables of weight factors: nine fixed work factors and eight ten-entry curves with values
 * from 0.1 to 1.0. getCurve selects a curve by an integer type code. Codes 1 to 7 give a shaped
 * curve, and any other value, including 0 and negatives, gives the flat curve of all 1.0.
 */
package com.brabeza.timeline;

public class CurveTables {
    public static final double[] fixedWorkFactors;
    public static final double[] flatCurve;
    public static final double[] rampUpCurve;
    public static final double[] rampDownCurve;
    public static final double[] pulseCurve;
    public static final double[] doublePulseCurve;
    public static final double[] slowRampCurve;
    public static final double[] bellCurve;
    public static final double[] hillCurve;

    static {
        // The long decimals are float literals widened to double; for example, 0.6000000238418579
        // is 0.6f, so every entry carries only float precision.
        fixedWorkFactors = new double[]{1.0, 0.6000000238418579, 0.6000000238418579, 0.5, 0.5, 0.5, 0.5, 0.699999988079071, 0.5};
        flatCurve = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0};
        rampUpCurve = new double[]{0.10000000149011612, 0.15000000596046448, 0.25, 0.5, 0.5, 0.75, 0.75, 1.0, 1.0, 1.0};
        rampDownCurve = new double[]{1.0, 1.0, 1.0, 0.75, 0.75, 0.5, 0.5, 0.25, 0.15000000596046448, 0.10000000149011612};
        pulseCurve = new double[]{0.25, 0.5, 1.0, 0.5, 0.25, 0.25, 0.5, 1.0, 0.5, 0.25};
        doublePulseCurve = new double[]{0.25, 0.5, 1.0, 1.0, 0.75, 0.5, 0.5, 0.25, 0.15000000596046448, 0.10000000149011612};
        slowRampCurve = new double[]{0.10000000149011612, 0.15000000596046448, 0.25, 0.5, 0.5, 0.75, 1.0, 1.0, 0.5, 0.25};
        bellCurve = new double[]{0.10000000149011612, 0.20000000298023224, 0.4000000059604645, 0.800000011920929, 1.0, 1.0, 0.800000011920929, 0.4000000059604645, 0.20000000298023224, 0.10000000149011612};
        hillCurve = new double[]{0.25, 0.5, 0.75, 1.0, 1.0, 1.0, 1.0, 0.75, 0.5, 0.25};
    }

    /**
     * Returns the shared array itself, so a caller that writes into it changes that curve for
     * every later caller.
     */
    public static final double[] getCurve(final int type) {
        switch (type) {
            case 1: {
                return CurveTables.rampUpCurve;
            }
            case 2: {
                return CurveTables.rampDownCurve;
            }
            case 3: {
                return CurveTables.pulseCurve;
            }
            case 4: {
                return CurveTables.doublePulseCurve;
            }
            case 5: {
                return CurveTables.slowRampCurve;
            }
            case 6: {
                return CurveTables.bellCurve;
            }
            case 7: {
                return CurveTables.hillCurve;
            }
            default: {
                return CurveTables.flatCurve;
            }
        }
    }
}
