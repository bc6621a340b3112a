/*
 * Converts between comma-separated integer text and an ArrayList of Integer, in both directions.
 */
package com.brabeza.timeline;

import java.util.ArrayList;

public class IntListCodec
    {
    /**
     * Splits at each comma and parses every piece with Integer.parseInt; "3,10,7" yields [3, 10,
     * 7]. An empty piece as in "1,,2", or a piece with spaces, throws NumberFormatException. A
     * single trailing comma is dropped, so "1," gives [1], and an empty string gives an empty
     * list.
     */
    public ArrayList<Integer> parseIntList(String num_list)
        {
        String remaining = num_list;
        ArrayList<Integer> array_list = new ArrayList<Integer>();
        while (remaining.length() > 0)
            {
            int comma = remaining.indexOf(',');
            if (comma != -1)
                {
                String num = remaining.substring(0, comma);
                int i = Integer.parseInt(num);
                array_list.add(Integer.valueOf(i));
                remaining = remaining.substring(comma + 1);
                }
            else
                {
                int i = Integer.parseInt(remaining);
                array_list.add(Integer.valueOf(i));
                break;
                }
            }
        return array_list;
        }

    public String formatIntList(ArrayList<Integer> arrayData)
        {
        String res = "";
        for (int t : arrayData)
            {
            // Compares references: this holds only while res is still the starting literal, so the
            // first number gets no leading comma and [4, 5] becomes "4,5".
            if (res == "")
                {
                res = Integer.toString(t);
                }
            else
                {
                res = res + "," + Integer.toString(t);
                }
            }
        return res;
        }
    }
