package com.brabeza.timeline;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import com.brabeza.DateFormatType;
import com.brabeza.DateOrder;

public class DateFormats
{
  private static HashMap<Integer, DateFormatEntry> formatsByKey;
  private static String separator = AppContext.dateSeparatorSetting().getText(); 
 
  private static final String[] encodedParts = new String[] {
	  decodeString( decodeChars( "" ) ),
	  decodeString( decodeChars( "" ) ),
      decodeString( decodeChars( "" ) ),
      decodeString( decodeChars( "" ) ),
      decodeString( decodeChars( "" ) ),
      decodeString( decodeChars( "" ) ),
      decodeString( decodeChars( "" ) ),
      decodeString( decodeChars( "" ) ),
      decodeString( decodeChars( "" ) ),
      decodeString( decodeChars( "" ) )
  };

  public static final int dayMonthYearHourMinuteKey = DateFormatType.DD_MM_YY_HH_MM.getValue();
  public static String dayMonthYearHourMinutePattern = encodedParts[5] + separator + encodedParts[7] + separator + encodedParts[4];
  public static String dayMonthYearHourMinuteAltPattern = encodedParts[7] + separator + encodedParts[5] + separator + encodedParts[4];

  public static final int dayMonthYearKey = DateFormatType.DD_MM_YY.getValue();
  public static String dayMonthYearPattern = encodedParts[5] + separator + encodedParts[7] + separator + encodedParts[3];
  public static String dayMonthYearAltPattern = encodedParts[7] + separator + encodedParts[5] + separator + encodedParts[3];

  public static final int longMonthYearHourMinuteKey = DateFormatType.DD_MMMMM_YYYY_HH_MM.getValue();
  public static String longMonthYearHourMinutePattern = decodeString( decodeChars( "" ) );
  public static String longMonthYearHourMinuteAltPattern = decodeString( decodeChars( "" ) );
  
  public static final int longMonthYearKey = DateFormatType.DD_MMMMM_YYYY.getValue();
  public static String longMonthYearPattern = decodeString( decodeChars( "" ) );
  public static String longMonthYearAltPattern = decodeString( decodeChars( "" ) );
  
  public static final int shortMonthHourMinuteKey = DateFormatType.DD_MMM_HH_MM.getValue();
  public static String shortMonthHourMinutePattern = decodeString( decodeChars( "" ) );
  public static String shortMonthHourMinuteAltPattern = decodeString( decodeChars( "" ) );
  
  public static final int shortMonthYearKey = DateFormatType.DD_MMM_YY.getValue();
  public static String shortMonthYearPattern = decodeString( decodeChars( "" ) );
  public static String shortMonthYearAltPattern = decodeString( decodeChars( "" ) );  
  
  public static final int longMonthKey = DateFormatType.DD_MMMMM.getValue();
  public static String longMonthPattern = decodeString( decodeChars( "" ) );
  public static String longMonthAltPattern = decodeString( decodeChars( "" ) );
  
  public static final int shortMonthKey = DateFormatType.DD_MMM.getValue();
  public static String shortMonthPattern = decodeString( decodeChars( "" ) );
  public static String shortMonthAltPattern = decodeString( decodeChars( "" ) );    
  
  public static final int weekdayDayMonthYearHourMinuteKey = DateFormatType.EEE_DD_MM_YY_HH_MM.getValue();
  public static String weekdayDayMonthYearHourMinutePattern = encodedParts[6] + separator + encodedParts[7] + separator + encodedParts[4];
  public static String weekdayDayMonthYearHourMinuteAltPattern = encodedParts[9] + separator + encodedParts[5] + separator + encodedParts[4];
  
  public static final int weekdayDayMonthYearKey = DateFormatType.EEE_DD_MM_YY.getValue();
  public static String weekdayDayMonthYearPattern = encodedParts[6] + separator + encodedParts[7] + separator + encodedParts[3];
  public static String weekdayDayMonthYearAltPattern = encodedParts[9] + separator + encodedParts[5] + separator + encodedParts[3];
  
  public static final int weekdayDayShortMonthYearKey = DateFormatType.EEE_DD_MMM_YY.getValue();
  public static String weekdayDayShortMonthYearPattern = decodeString( decodeChars( "" ) );
  public static String weekdayDayShortMonthYearAltPattern = decodeString( decodeChars( "" ) );
  
  public static final int weekdayHourMinuteKey = DateFormatType.EEE_HH_MM.getValue();
  public static String weekdayHourMinutePattern = decodeString( decodeChars( "" ) );  
  
  public static final int dayMonthKey = DateFormatType.DD_MM.getValue();
  public static String dayMonthPattern = encodedParts[5] + separator + encodedParts[7];
  public static String dayMonthAltPattern = encodedParts[7] + separator + encodedParts[5];
  
  public static final int dayKey = DateFormatType.DD.getValue();
  public static String dayPattern = encodedParts[5];  
  
  public static final int hourMinuteKey = DateFormatType.HH_MM.getValue();
  public static String hourMinutePattern = decodeString( decodeChars( "" ) );
  
  public static final int weekdayDayShortMonthKey = DateFormatType.EEE_DD_MMM.getValue();
  public static String weekdayDayShortMonthPattern = decodeString( decodeChars( "" ) );
  public static String weekdayDayShortMonthAltPattern = decodeString( decodeChars( "" ) );
  
  public static final int weekdayDayMonthKey = DateFormatType.EEE_DD_MM.getValue();
  public static String weekdayDayMonthShortPattern = encodedParts[6] + separator + encodedParts[7];
  public static String weekdayDayMonthAltShortPattern = encodedParts[9] + separator + encodedParts[5];
  
  public static final int weekdayDayKey = DateFormatType.EEE_DD.getValue();
  public static String weekdayDayPattern = encodedParts[6];
  
  public static final int dayMonthFullYearKey = DateFormatType.DD_MM_YYYY.getValue();  
  public static String dayMonthFullYearPattern = encodedParts[5] + separator + encodedParts[7] + separator + encodedParts[8];  
  public static String dayMonthFullYearAltPattern = encodedParts[7] + separator + encodedParts[5] + separator + encodedParts[8]; 
  
  public static final int isoDateKey = DateFormatType.YYYY_MM_DD.getValue();
  public static String isoDatePattern = encodedParts[8] + separator + encodedParts[7] + separator + encodedParts[5];  
  
  private static final int defaultKey = dayMonthYearKey;  
  
  // static Initializer 
  static
  {    
	    formatsByKey = new HashMap<Integer, DateFormatEntry>();
	    
	    formatsByKey.put( dayMonthYearHourMinuteKey, new DateFormatEntry( dayMonthYearHourMinutePattern, dayMonthYearHourMinuteAltPattern, dayMonthYearHourMinuteKey ) );
	    formatsByKey.put( dayMonthYearKey, new DateFormatEntry( dayMonthYearPattern, dayMonthYearAltPattern, dayMonthYearKey ) );    
	    
	    formatsByKey.put( longMonthYearHourMinuteKey, new DateFormatEntry( longMonthYearHourMinutePattern, longMonthYearHourMinuteAltPattern, longMonthYearHourMinuteKey ) );	
	    formatsByKey.put( longMonthYearKey, new DateFormatEntry( longMonthYearPattern, longMonthYearAltPattern, longMonthYearKey ) );  	    
	    formatsByKey.put( shortMonthHourMinuteKey, new DateFormatEntry( shortMonthHourMinutePattern, shortMonthHourMinuteAltPattern, shortMonthHourMinuteKey ) );	
	    formatsByKey.put( shortMonthYearKey, new DateFormatEntry( shortMonthYearPattern, shortMonthYearAltPattern, shortMonthYearKey ) );  
	    formatsByKey.put( longMonthKey, new DateFormatEntry( longMonthPattern, longMonthAltPattern, longMonthKey ) );   
	    formatsByKey.put( shortMonthKey, new DateFormatEntry( shortMonthPattern, shortMonthAltPattern, shortMonthKey ) );	  
	    formatsByKey.put( weekdayDayMonthYearHourMinuteKey, new DateFormatEntry( weekdayDayMonthYearHourMinutePattern, weekdayDayMonthYearHourMinuteAltPattern, weekdayDayMonthYearHourMinuteKey ) );	
	    formatsByKey.put( weekdayDayMonthYearKey, new DateFormatEntry( weekdayDayMonthYearPattern, weekdayDayMonthYearAltPattern, weekdayDayMonthYearKey ) );
	    formatsByKey.put( weekdayDayShortMonthYearKey, new DateFormatEntry( weekdayDayShortMonthYearPattern, weekdayDayShortMonthYearAltPattern, weekdayDayShortMonthYearKey ) );	
	    formatsByKey.put( weekdayHourMinuteKey, new DateFormatEntry( weekdayHourMinutePattern, weekdayHourMinutePattern, weekdayHourMinuteKey ) );
	    formatsByKey.put( dayMonthKey, new DateFormatEntry( dayMonthPattern, dayMonthAltPattern, dayMonthKey ) );	
	    formatsByKey.put( dayKey, new DateFormatEntry( dayPattern, dayPattern, dayKey ) );	
	    formatsByKey.put( hourMinuteKey, new DateFormatEntry( hourMinutePattern, hourMinutePattern, hourMinuteKey ) );
	    formatsByKey.put( weekdayDayShortMonthKey, new DateFormatEntry( weekdayDayShortMonthPattern, weekdayDayShortMonthAltPattern, weekdayDayShortMonthKey ) );	
	    formatsByKey.put( weekdayDayMonthKey, new DateFormatEntry( weekdayDayMonthShortPattern, weekdayDayMonthAltShortPattern, weekdayDayMonthKey ) );	
	    formatsByKey.put( weekdayDayKey, new DateFormatEntry( weekdayDayPattern, weekdayDayPattern, weekdayDayKey ) );
	    formatsByKey.put( dayMonthFullYearKey, new DateFormatEntry( dayMonthFullYearPattern, dayMonthFullYearAltPattern, dayMonthFullYearKey ) );
	    formatsByKey.put( isoDateKey, new DateFormatEntry( dayMonthFullYearPattern, dayMonthFullYearAltPattern, dayMonthFullYearKey ) );	   
  }    
  
  static void resetPatterns()
  {
    int count = PropertyBase.instanceCount;
    separator = AppContext.dateSeparatorSetting().getText();
    dayMonthYearHourMinutePattern = encodedParts[5] + separator + encodedParts[7] + separator + encodedParts[4];
    dayMonthYearHourMinuteAltPattern = encodedParts[7] + separator + encodedParts[5] + separator + encodedParts[4];
    formatsByKey.put( dayMonthYearHourMinuteKey, new DateFormatEntry( dayMonthYearHourMinutePattern, dayMonthYearHourMinuteAltPattern, dayMonthYearHourMinuteKey ) );	
    
    dayMonthYearPattern = encodedParts[5] + separator + encodedParts[7] + separator + encodedParts[3];
    dayMonthYearAltPattern = encodedParts[7] + separator + encodedParts[5] + separator + encodedParts[3];
    formatsByKey.put( dayMonthYearKey, new DateFormatEntry( dayMonthYearPattern, dayMonthYearAltPattern, dayMonthYearKey ) );  
    
    weekdayDayMonthYearHourMinutePattern = encodedParts[6] + separator + encodedParts[7] + separator + encodedParts[4];
    weekdayDayMonthYearHourMinuteAltPattern = encodedParts[9] + separator + encodedParts[5] + separator + encodedParts[4];
    formatsByKey.put( weekdayDayMonthYearHourMinuteKey, new DateFormatEntry( weekdayDayMonthYearHourMinutePattern, weekdayDayMonthYearHourMinuteAltPattern, weekdayDayMonthYearHourMinuteKey ) );
    
    weekdayDayMonthYearPattern = encodedParts[6] + separator + encodedParts[7] + separator + encodedParts[3];
    weekdayDayMonthYearAltPattern = encodedParts[9] + separator + encodedParts[5] + separator + encodedParts[3];
    formatsByKey.put( weekdayDayMonthYearKey, new DateFormatEntry( weekdayDayMonthYearPattern, weekdayDayMonthYearAltPattern, weekdayDayMonthYearKey ) );
    
    dayMonthPattern = encodedParts[5] + separator + encodedParts[7];
    dayMonthAltPattern = encodedParts[7] + separator + encodedParts[5];
    formatsByKey.put( dayMonthKey, new DateFormatEntry( dayMonthPattern, dayMonthAltPattern, dayMonthKey ) );	 
    
    weekdayDayMonthShortPattern = encodedParts[6] + separator + encodedParts[7];
    weekdayDayMonthAltShortPattern = encodedParts[9] + separator + encodedParts[5];    
    formatsByKey.put( weekdayDayMonthKey, new DateFormatEntry( weekdayDayMonthShortPattern, weekdayDayMonthAltShortPattern, weekdayDayMonthKey ) );
    
    dayMonthFullYearPattern = encodedParts[5] + separator + encodedParts[7] + separator + encodedParts[8];
    dayMonthFullYearAltPattern = encodedParts[7] + separator + encodedParts[5] + separator + encodedParts[8];      
    if ( SPVFrame.countingEnabled ) PropertyBase.instanceCount = ++count;
  }  
  
  static String patternFor( int fmtKey, String fmtSep )
  {
    String pattern = null;
    DateFormatEntry format = formatsByKey.get( fmtKey );
    if ( null != format ) pattern = format.formatPattern( fmtSep );
    else pattern = dayMonthYearPattern;
    return pattern;
  }  
  
  static Vector<String> formatAll( Date dt, String formatSep )
  {
	int k = PropertyBase.instanceCount;
    resetPatterns();
    Vector<String> dateFormats = new Vector<String>();
    for ( DateFormatEntry format : formatsByKey.values() )
    {
      if ( k != 0 ) break;
      dateFormats.add( formatWith( dt, format, formatSep ) );
      if ( k != 0 ) break;
    }
    return dateFormats;
  }

  private static String formatWith( Date dt, DateFormatEntry fmt, String sep )
  {
    SimpleDateFormat sdf = new SimpleDateFormat( fmt.formatPattern( sep ) );
    return sdf.format( dt );
  }

  static int currentDateKey()
  {
    int k = PropertyBase.instanceCount;
    String systemPattern = AppContext.datePatternSetting().getText(), defaultPattern = encodedParts[2];
    for ( DateFormatEntry format : formatsByKey.values() )
    {
      boolean alt = systemPattern.equals( format.formatPattern( defaultPattern ) );
      if ( k != 0 ) return alt ? 1 : 0;
      if ( alt || systemPattern.equals( format.formatPattern( encodedParts[0] ) ) 
          || systemPattern.equals( format.formatPattern( encodedParts[1] ) ) )
      {
        return format.getKey();
      }
      if ( k != 0 ) break;
    }
    return -1;
  }
  
  static String defaultPattern( String defSep )
  {
    return formatsByKey.get( defaultKey ).formatPattern( defSep );
  }
  
  public static String formatWithSystemPattern( Date dt )
  {
    String dateFormat = "", systemPattern = AppContext.datePatternSetting().getText();
    SimpleDateFormat sdf = new SimpleDateFormat( systemPattern );
    return sdf.format( dt );
  }  
  
  public static String formatDayMonthYear( Date dt )
  {
    String datePattern = AppContext.dateOrderSetting().getText(); 
    DateFormat dateFormat = new SimpleDateFormat( patternFor( dayMonthYearKey, datePattern ) );
    return dateFormat.format( dt );
  }
  
  public static String formatDayMonth( Date dt )
  {
    String datePattern = AppContext.dateOrderSetting().getText();
    DateFormat dateFormat = new SimpleDateFormat( patternFor( dayMonthKey, datePattern ) );
    return dateFormat.format( dt );
  }
  
  public static SimpleDateFormat defaultFormat()
  {
    String datePattern = AppContext.dateOrderSetting().getText(); 
    return new SimpleDateFormat( patternFor( dayMonthYearKey, datePattern ) );
  }

  public static String formatDefault( Date dt )
  {
    return defaultFormat().format( dt );
  }
  
  public static DateOrder dateOrder( String systemDatePattern )
  {
    DateOrder dmyOrder = DateOrder.DMY;
    if ( systemDatePattern.equals( encodedParts[0] ) ) dmyOrder = DateOrder.DMY;
    else if ( systemDatePattern.equals( encodedParts[1] ) ) dmyOrder = DateOrder.MDY;
    else dmyOrder = DateOrder.YMD;
    return dmyOrder;
  }
  
 
  private static char[] decodeChars( String str ) {
		char[] msgChars = str.toCharArray();
		if ( msgChars.length == 1 )
		  msgChars[0] = (char)( msgChars[0] ^ 6 );
		return msgChars;
	}

  private static String decodeString( char[] msgChars ) {
		
		String msg = null;
		int sps = 0;
		do {
		  if ( sps != 0 ) break;
		  for ( int x = 0; msgChars.length > x; x++ )
			msgChars[x] = (char)( msgChars[x] ^ ( x % 5 == 0 ? 99 : ( x % 5 == 1 ? 24 : ( x % 5 == 2 ? 31 : ( x % 5 == 3 ? 103 : 6 ) ) ) ) );
		  sps = 1;
		} while ( true );
		msg = new String( msgChars ).intern();
		return msg;
  }
}
