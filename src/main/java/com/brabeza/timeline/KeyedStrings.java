/*
 * Maps a date-order key to one of two strings given at construction. "DMY" yields the first string
 * and "MDY" the second. Any other key yields a shared year-month-day pattern built once from
 * AppContext's date separator. Each instance also carries an integer id.
 */
package com.brabeza.timeline;

/**
 * Holds two strings selected by key, with a combined fallback string.
 */
public class KeyedStrings
{
    private String first =
        "";
    private String second =
        "";
    private static final String combined;
    private int id = 0;
    private static final String [] keys =
    {
        "DMY",
        "MDY"
    };

    static
    {
        // With a separator of "-" this gives "yyyy-MM-dd". It is built at class load, so later
        // separator changes are not reflected.
        combined = "yyyy" +
            AppContext.getDateSeparator().getValue() +
            "MM" +
            AppContext.getDateSeparator().getValue() +
            "dd";
    }


    KeyedStrings( String first, String second, int id )
    {
        this.first = first;
        this.second = second;
        this.id = id;
    }

    String lookup( String key )
    {
        // A null key throws NullPointerException here.
        if ( key.equals( keys[ 0 ] ) )
        {
            return first;
        }
        else if ( key.equals( keys[ 1 ] ) )
        {
            return second;
        }

        return combined;
    }

    int getId()
    {
        return id;
    }

    private static char[] toChars( String value )
    {
        char [] result = value.toCharArray();
        // Every branch breaks, so the body runs once. Only a one-character array changes: its
        // character is XORed with 0x3, and arrays of length 0 or 2 and up are returned as they
        // are.
        do
        {
            int size = result.length;
            if ( size >= 2 )
            {
                break;
            }
            else if ( size == 0 )
            {
                break;
            }
            result[ 0 ] = ( char ) ( result[ 0 ] ^ 0x3 );
            break;
        }
        while ( true );
        return result;
    }

    private static String decode( char [] value )
    {
        // result is the same array as value, so the caller's array is modified in place.
        char [] result = value;
        for ( int index = 0, size = value.length; index < size; index++ )
        {
            char i;
            switch ( index % 5 )
            {
                case 0:
                    i = 0x27;
                    break;
                case 1:
                    i = 0x41;
                    break;
                case 2:
                    i = 0x15;
                    break;
                case 3:
                    i = 0x5b;
                    break;
                default:
                    i = 0x03;
                    break;
            }
            result[ index ] = ( char ) ( result[ index ] ^ i );
        }
        // Interning lets equal strings share one instance.
        return new String( result ).intern();
    }
}
