/*
 * Holds a date, a trimmed label, a float value and an integer rank. compareTo uses only the date,
 * so sorting puts entries in time order. equals and hashCode use only the rank, so two values with
 * different dates but the same rank count as equal in sets and maps. toString joins label, date
 * and value with the static separator strings.
 */
package com.brabeza.timeline;

import java.util.Date;

/**
 * Labelled value with a date; ordered by its date
 */
public class DatedValue implements Comparable
    {
    private Date date;
    private String label;
    private float value;
    private int rank;

    public DatedValue(Date date, String label, float value, int rank)
        {
        this.date = date;
        // A null label stays null, so getLabel returns null and toString shows the text "null".
        if (label != null)
            this.label = label.trim();
        this.value = value;        
        this.rank = rank;
        }

    public Date getDate()
        {
        return date;
        }

    public String getLabel()
        {
        return label;
        }

    public float getValue()
        {
        return value;
        }

    public String toString()
        {
        // s[1] comes before the label, and s[0] separates the label, the date and the value.
        return s[1]+label+s[0]+date+s[0]+value+"";
        }

    /**
     * Throws ClassCastException when o is not a DatedValue, and NullPointerException when either
     * date is null.
     */
    public int compareTo(Object o)
        {
        DatedValue t = (DatedValue)o;
        return this.date.compareTo(t.date);
        }

    /**
     * Only the exact class and the rank are compared; date, label and value are ignored, in line
     * with hashCode returning the rank.
     */
    public boolean equals(Object o)
        {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final DatedValue other = (DatedValue)o;

        if (rank != other.rank) return false;

        return true;
        }

    public int hashCode()
        {
        return rank;
        }

    /**
     * Two separator strings used by toString, index 0 between fields and index 1 before the label,
     * both built in the static block below.
     */
    private static final String[] s;
    static
        {
        String[] ss = new String[2];
        // Each array is transformed char by char with one of five XOR keys cycling by index, then
        // interned into its slot.
        char[] f = "".toCharArray();
        int i = 0;
        while (i < f.length)
            {
            switch (i % 5)
                {
                case 0:
                    f[i] = (char)(f[i] ^ (char)66);
                    break;

                case 1:
                    f[i] = (char)(f[i] ^ (char)113);
                    break;

                case 2:
                    f[i] = (char)(f[i] ^ (char)121);
                    break;

                case 3:
                    f[i] = (char)(f[i] ^ (char)63);
                    break;

                default:
                    f[i] = (char)(f[i] ^ (char)50);
                    break;
                }
            i++;
            }
        while (i < f.length);
        ss[0] = (new String(f)).intern();

        char[] f2 = "".toCharArray();
        i = 0;
        while (i < f2.length)
            {
            switch (i % 5)
                {
                case 0:
                    f2[i] = (char)(f2[i] ^ (char)66);
                    break;

                case 1:
                    f2[i] = (char)(f2[i] ^ (char)113);
                    break;

                case 2:
                    f2[i] = (char)(f2[i] ^ (char)121);
                    break;

                case 3:
                    f2[i] = (char)(f2[i] ^ (char)63);
                    break;

                default:
                    f2[i] = (char)(f2[i] ^ (char)50);
                    break;
                }
            i++;
            }
        while (i < f2.length);
        ss[1] = (new String(f2)).intern();

        s = ss;
        }
    }
