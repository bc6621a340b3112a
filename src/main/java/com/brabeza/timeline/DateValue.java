/*
 * Pairs a Date with a DateFormat and a float weight, all fixed at construction. toString renders
 * them between label strings that are decoded at class load.
 */
package com.brabeza.timeline;

import java.text.DateFormat;
import java.util.Date;

public class DateValue
{
	private Date date;
	private DateFormat dateFormat;
	private float weight;
	
	public DateValue( Date date, DateFormat dateFormat, float weight )
	{
		this.date = date;
		this.dateFormat = dateFormat;
		this.weight = weight;
	}	
	
	public Date getDate()
	{
		return date;
	}

	public DateFormat getDateFormat()
	{
		return dateFormat;
	}

	public float getWeight()
	{
		return weight;
	}	
	
	@Override
	public String toString()
	{
		// Appends the three labels in reverse array order around the values; a null date or format
		// throws NullPointerException here.
		StringBuilder sb = new StringBuilder();
		sb.append( sLig[2] )
			.append( date.toString() )
			.append( sLig[1] )
			.append( dateFormat.toString() )
			.append( sLig[0] )
			.append( weight )
			.append( "" );
		return sb.toString();
	}	

	// XOR-encoded labels used by toString
	private static final String[] sLig = {
			decode( "" ),
			decode( "" ),
			decode( "" )
	};

	/**
	 * XORs each character with one of five keys chosen by its index mod 5, then interns the
	 * result; applying it twice returns the input.
	 */
	private static String decode( String encoded )
	{
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ )
		{
			int key;
			switch ( i % 5 )
			{
				case 0:
					key = 53;
					break;
				case 1:
					key = 46;
					break;
				case 2:
					key = 3;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 121;
					break;
			}
			chars[i] = (char)( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}
}
