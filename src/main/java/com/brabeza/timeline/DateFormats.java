/*
 * Builds SimpleDateFormat patterns for the timeline's date formats and keeps them in a map keyed
 * by DateFormatType values. Each entry holds a main and an alternative pattern plus its key, and
 * is queried with an order key such as "DMY". Patterns that contain the configurable date
 * separator are assembled from the encodedParts fragments, so resetPatterns must run after the
 * separator setting changes; formatAll does this itself. The formatting helpers read the
 * date-order setting on every call and go through patternFor. currentDateKey maps the date-format
 * setting back to a key by matching its text against the stored patterns.
 */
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
  /**
   * Filled by the static block below; resetPatterns later replaces the separator-dependent entries
   * in place, so the set of keys stays fixed while some values change.
   */
  private static HashMap<Integer, KeyedStrings> formatsByKey;
  /**
   * Read at class load and refreshed by resetPatterns. It is declared above the pattern fields so
   * that they see a non-null value during static initialization; moved below them, the
   * concatenations would embed the text "null".
   */
  private static String separator = AppContext.getDateSeparator().getValue(); 
 
  /**
   * Indices 0 to 2 are the order keys passed to lookup and dateOrder; indices 3 to 9 are pattern
   * fragments joined with the separator. Example with separator "/": [5] + "/" + [7] + "/" + [3]
   * gives "dd/MM/yy". This array must stay above the pattern fields that index into it.
   */
  private static final String[] encodedParts = new String[] {
	  "DMY",
	  "MDY",
      "YMD",
      "yy",
      "yy HH:mm",
      "dd",
      "EEE dd",
      "MM",
      "yyyy",
      "EEE MM"
  };

  public static final int dayMonthYearHourMinuteKey = DateFormatType.DD_MM_YY_HH_MM.getValue();
  /**
   * Main patterns put the day first and Alt patterns the month first, both ending in the time
   * fragment: with separator "/" these are "dd/MM/yy HH:mm" and "MM/dd/yy HH:mm".
   */
  public static String dayMonthYearHourMinutePattern = encodedParts[5] + separator + encodedParts[7] + separator + encodedParts[4];
  public static String dayMonthYearHourMinuteAltPattern = encodedParts[7] + separator + encodedParts[5] + separator + encodedParts[4];

  public static final int dayMonthYearKey = DateFormatType.DD_MM_YY.getValue();
  public static String dayMonthYearPattern = encodedParts[5] + separator + encodedParts[7] + separator + encodedParts[3];
  public static String dayMonthYearAltPattern = encodedParts[7] + separator + encodedParts[5] + separator + encodedParts[3];

  public static final int longMonthYearHourMinuteKey = DateFormatType.DD_MMMMM_YYYY_HH_MM.getValue();
  /**
   * Fixed-text patterns separated by spaces rather than the separator, so resetPatterns leaves
   * them alone.
   */
  public static String longMonthYearHourMinutePattern = "dd MMMMM yyyy HH:mm";
  public static String longMonthYearHourMinuteAltPattern = "MMMMM dd yyyy HH:mm";
  
  public static final int longMonthYearKey = DateFormatType.DD_MMMMM_YYYY.getValue();
  public static String longMonthYearPattern = "dd MMMMM yyyy";
  public static String longMonthYearAltPattern = "MMMMM dd yyyy";
  
  public static final int shortMonthHourMinuteKey = DateFormatType.DD_MMM_HH_MM.getValue();
  public static String shortMonthHourMinutePattern = "dd MMM HH:mm";
  public static String shortMonthHourMinuteAltPattern = "MMM dd HH:mm";
  
  public static final int shortMonthYearKey = DateFormatType.DD_MMM_YY.getValue();
  /**
   * The doubled quote is SimpleDateFormat's escape for a literal apostrophe, so the year prints as
   * an apostrophe followed by two digits.
   */
  public static String shortMonthYearPattern = "dd MMM ''yy";
  public static String shortMonthYearAltPattern = "MMM dd ''yy";  
  
  public static final int longMonthKey = DateFormatType.DD_MMMMM.getValue();
  public static String longMonthPattern = "dd MMMMM";
  public static String longMonthAltPattern = "MMMMM dd";
  
  public static final int shortMonthKey = DateFormatType.DD_MMM.getValue();
  public static String shortMonthPattern = "dd MMM";
  public static String shortMonthAltPattern = "MMM dd";    
  
  public static final int weekdayDayMonthYearHourMinuteKey = DateFormatType.EEE_DD_MM_YY_HH_MM.getValue();
  public static String weekdayDayMonthYearHourMinutePattern = encodedParts[6] + separator + encodedParts[7] + separator + encodedParts[4];
  /**
   * Alt weekday patterns begin with "EEE MM", which keeps the weekday first while the month comes
   * before the day.
   */
  public static String weekdayDayMonthYearHourMinuteAltPattern = encodedParts[9] + separator + encodedParts[5] + separator + encodedParts[4];
  
  public static final int weekdayDayMonthYearKey = DateFormatType.EEE_DD_MM_YY.getValue();
  public static String weekdayDayMonthYearPattern = encodedParts[6] + separator + encodedParts[7] + separator + encodedParts[3];
  public static String weekdayDayMonthYearAltPattern = encodedParts[9] + separator + encodedParts[5] + separator + encodedParts[3];
  
  public static final int weekdayDayShortMonthYearKey = DateFormatType.EEE_DD_MMM_YY.getValue();
  public static String weekdayDayShortMonthYearPattern = "EEE dd MMM ''yy";
  public static String weekdayDayShortMonthYearAltPattern = "EEE MMM dd ''yy";
  
  public static final int weekdayHourMinuteKey = DateFormatType.EEE_HH_MM.getValue();
  /**
   * Has no alternative; the static block stores this pattern in both slots, as it does for dayKey,
   * hourMinuteKey, weekdayDayKey and isoDateKey.
   */
  public static String weekdayHourMinutePattern = "EEE HH:mm";  
  
  public static final int dayMonthKey = DateFormatType.DD_MM.getValue();
  public static String dayMonthPattern = encodedParts[5] + separator + encodedParts[7];
  public static String dayMonthAltPattern = encodedParts[7] + separator + encodedParts[5];
  
  public static final int dayKey = DateFormatType.DD.getValue();
  public static String dayPattern = encodedParts[5];  
  
  public static final int hourMinuteKey = DateFormatType.HH_MM.getValue();
  public static String hourMinutePattern = "HH:mm";
  
  public static final int weekdayDayShortMonthKey = DateFormatType.EEE_DD_MMM.getValue();
  public static String weekdayDayShortMonthPattern = "EEE dd MMM";
  public static String weekdayDayShortMonthAltPattern = "EEE MMM dd";
  
  public static final int weekdayDayMonthKey = DateFormatType.EEE_DD_MM.getValue();
  public static String weekdayDayMonthShortPattern = encodedParts[6] + separator + encodedParts[7];
  public static String weekdayDayMonthAltShortPattern = encodedParts[9] + separator + encodedParts[5];
  
  public static final int weekdayDayKey = DateFormatType.EEE_DD.getValue();
  public static String weekdayDayPattern = encodedParts[6];
  
  public static final int dayMonthFullYearKey = DateFormatType.DD_MM_YYYY.getValue();  
  /**
   * Same layout as the two-digit-year pair but with "yyyy", so with separator "/" the result is
   * "dd/MM/yyyy".
   */
  public static String dayMonthFullYearPattern = encodedParts[5] + separator + encodedParts[7] + separator + encodedParts[8];  
  public static String dayMonthFullYearAltPattern = encodedParts[7] + separator + encodedParts[5] + separator + encodedParts[8]; 
  
  public static final int isoDateKey = DateFormatType.YYYY_MM_DD.getValue();
  /**
   * Year-first for every order, since the static block stores it in both slots; with separator "-"
   * it reads "yyyy-MM-dd".
   */
  public static String isoDatePattern = encodedParts[8] + separator + encodedParts[7] + separator + encodedParts[5];  
  
  /**
   * Used by defaultPattern; it matches the pattern that patternFor falls back to.
   */
  private static final int defaultKey = dayMonthYearKey;  
  
  // static Initializer 
  static
  {    
	    // Runs after all the field initializers above it, so every pattern string is already
	    // built. Placing this block above those fields would store null patterns.
	    formatsByKey = new HashMap<Integer, KeyedStrings>();
	    
	    formatsByKey.put( dayMonthYearHourMinuteKey, new KeyedStrings( dayMonthYearHourMinutePattern, dayMonthYearHourMinuteAltPattern, dayMonthYearHourMinuteKey ) );
	    formatsByKey.put( dayMonthYearKey, new KeyedStrings( dayMonthYearPattern, dayMonthYearAltPattern, dayMonthYearKey ) );    
	    
	    formatsByKey.put( longMonthYearHourMinuteKey, new KeyedStrings( longMonthYearHourMinutePattern, longMonthYearHourMinuteAltPattern, longMonthYearHourMinuteKey ) );	
	    formatsByKey.put( longMonthYearKey, new KeyedStrings( longMonthYearPattern, longMonthYearAltPattern, longMonthYearKey ) );  	    
	    formatsByKey.put( shortMonthHourMinuteKey, new KeyedStrings( shortMonthHourMinutePattern, shortMonthHourMinuteAltPattern, shortMonthHourMinuteKey ) );	
	    formatsByKey.put( shortMonthYearKey, new KeyedStrings( shortMonthYearPattern, shortMonthYearAltPattern, shortMonthYearKey ) );  
	    formatsByKey.put( longMonthKey, new KeyedStrings( longMonthPattern, longMonthAltPattern, longMonthKey ) );   
	    formatsByKey.put( shortMonthKey, new KeyedStrings( shortMonthPattern, shortMonthAltPattern, shortMonthKey ) );	  
	    formatsByKey.put( weekdayDayMonthYearHourMinuteKey, new KeyedStrings( weekdayDayMonthYearHourMinutePattern, weekdayDayMonthYearHourMinuteAltPattern, weekdayDayMonthYearHourMinuteKey ) );	
	    formatsByKey.put( weekdayDayMonthYearKey, new KeyedStrings( weekdayDayMonthYearPattern, weekdayDayMonthYearAltPattern, weekdayDayMonthYearKey ) );
	    formatsByKey.put( weekdayDayShortMonthYearKey, new KeyedStrings( weekdayDayShortMonthYearPattern, weekdayDayShortMonthYearAltPattern, weekdayDayShortMonthYearKey ) );	
	    formatsByKey.put( weekdayHourMinuteKey, new KeyedStrings( weekdayHourMinutePattern, weekdayHourMinutePattern, weekdayHourMinuteKey ) );
	    formatsByKey.put( dayMonthKey, new KeyedStrings( dayMonthPattern, dayMonthAltPattern, dayMonthKey ) );	
	    formatsByKey.put( dayKey, new KeyedStrings( dayPattern, dayPattern, dayKey ) );	
	    formatsByKey.put( hourMinuteKey, new KeyedStrings( hourMinutePattern, hourMinutePattern, hourMinuteKey ) );
	    formatsByKey.put( weekdayDayShortMonthKey, new KeyedStrings( weekdayDayShortMonthPattern, weekdayDayShortMonthAltPattern, weekdayDayShortMonthKey ) );	
	    formatsByKey.put( weekdayDayMonthKey, new KeyedStrings( weekdayDayMonthShortPattern, weekdayDayMonthAltShortPattern, weekdayDayMonthKey ) );	
	    formatsByKey.put( weekdayDayKey, new KeyedStrings( weekdayDayPattern, weekdayDayPattern, weekdayDayKey ) );
	    formatsByKey.put( dayMonthFullYearKey, new KeyedStrings( dayMonthFullYearPattern, dayMonthFullYearAltPattern, dayMonthFullYearKey ) );
	    formatsByKey.put( isoDateKey, new KeyedStrings( isoDatePattern, isoDatePattern, isoDateKey ) );	   
  }    
  
  /**
   * Recomputes only the eight separator-dependent pattern pairs from the current setting and
   * replaces their map entries with new KeyedStrings; entries with fixed patterns are kept.
   * Formatting after a separator change without calling this first uses the old separator.
   */
  static void resetPatterns()
  {
    int count = PropertyBase.instanceCount;
    separator = AppContext.getDateSeparator().getValue();
    dayMonthYearHourMinutePattern = encodedParts[5] + separator + encodedParts[7] + separator + encodedParts[4];
    dayMonthYearHourMinuteAltPattern = encodedParts[7] + separator + encodedParts[5] + separator + encodedParts[4];
    formatsByKey.put( dayMonthYearHourMinuteKey, new KeyedStrings( dayMonthYearHourMinutePattern, dayMonthYearHourMinuteAltPattern, dayMonthYearHourMinuteKey ) );	
    
    dayMonthYearPattern = encodedParts[5] + separator + encodedParts[7] + separator + encodedParts[3];
    dayMonthYearAltPattern = encodedParts[7] + separator + encodedParts[5] + separator + encodedParts[3];
    formatsByKey.put( dayMonthYearKey, new KeyedStrings( dayMonthYearPattern, dayMonthYearAltPattern, dayMonthYearKey ) );  
    
    weekdayDayMonthYearHourMinutePattern = encodedParts[6] + separator + encodedParts[7] + separator + encodedParts[4];
    weekdayDayMonthYearHourMinuteAltPattern = encodedParts[9] + separator + encodedParts[5] + separator + encodedParts[4];
    formatsByKey.put( weekdayDayMonthYearHourMinuteKey, new KeyedStrings( weekdayDayMonthYearHourMinutePattern, weekdayDayMonthYearHourMinuteAltPattern, weekdayDayMonthYearHourMinuteKey ) );
    
    weekdayDayMonthYearPattern = encodedParts[6] + separator + encodedParts[7] + separator + encodedParts[3];
    weekdayDayMonthYearAltPattern = encodedParts[9] + separator + encodedParts[5] + separator + encodedParts[3];
    formatsByKey.put( weekdayDayMonthYearKey, new KeyedStrings( weekdayDayMonthYearPattern, weekdayDayMonthYearAltPattern, weekdayDayMonthYearKey ) );
    
    dayMonthPattern = encodedParts[5] + separator + encodedParts[7];
    dayMonthAltPattern = encodedParts[7] + separator + encodedParts[5];
    formatsByKey.put( dayMonthKey, new KeyedStrings( dayMonthPattern, dayMonthAltPattern, dayMonthKey ) );	 
    
    weekdayDayMonthShortPattern = encodedParts[6] + separator + encodedParts[7];
    weekdayDayMonthAltShortPattern = encodedParts[9] + separator + encodedParts[5];    
    formatsByKey.put( weekdayDayMonthKey, new KeyedStrings( weekdayDayMonthShortPattern, weekdayDayMonthAltShortPattern, weekdayDayMonthKey ) );
    
    dayMonthFullYearPattern = encodedParts[5] + separator + encodedParts[7] + separator + encodedParts[8];
    dayMonthFullYearAltPattern = encodedParts[7] + separator + encodedParts[5] + separator + encodedParts[8];      
    formatsByKey.put( dayMonthFullYearKey, new KeyedStrings( dayMonthFullYearPattern, dayMonthFullYearAltPattern, dayMonthFullYearKey ) );
    
    isoDatePattern = encodedParts[8] + separator + encodedParts[7] + separator + encodedParts[5];
    formatsByKey.put( isoDateKey, new KeyedStrings( isoDatePattern, isoDatePattern, isoDateKey ) );
    if ( SPVFrame.countingEnabled ) PropertyBase.instanceCount = ++count;
  }  
  
  /**
   * Looks up the entry for fmtKey and asks it for the pattern matching orderKey. An unregistered
   * key gets dayMonthYearPattern whatever the order, so an "MDY" caller still receives the
   * day-first pattern in that case.
   */
  static String patternFor( int fmtKey, String orderKey )
  {
    String pattern = null;
    KeyedStrings format = formatsByKey.get( fmtKey );
    if ( null != format ) pattern = format.lookup( orderKey );
    else pattern = dayMonthYearPattern;
    return pattern;
  }  
  
  /**
   * Refreshes the patterns first so the output reflects the current separator, then formats dt
   * with the map's entries under orderKey. The Vector follows HashMap iteration order, which is
   * not tied to the key values, so callers should not rely on positions.
   */
  static Vector<String> formatAll( Date dt, String orderKey )
  {
	int k = PropertyBase.instanceCount;
    resetPatterns();
    Vector<String> dateFormats = new Vector<String>();
    for ( KeyedStrings format : formatsByKey.values() )
    {
      if ( k != 0 ) break;
      dateFormats.add( formatWith( dt, format, orderKey ) );
      if ( k != 0 ) break;
    }
    return dateFormats;
  }

  /**
   * Builds a new SimpleDateFormat on each call, so no formatter instance is shared between
   * callers.
   */
  private static String formatWith( Date dt, KeyedStrings fmt, String orderKey )
  {
    SimpleDateFormat sdf = new SimpleDateFormat( fmt.lookup( orderKey ) );
    return sdf.format( dt );
  }

  /**
   * Compares the date-format setting with each entry's YMD-, DMY- and MDY-order patterns and
   * returns the id of the first match, or -1 when nothing matches. Matching is exact string
   * equality, so a setting written with a different separator from the current one finds no entry.
   */
  static int currentDateKey()
  {
    int k = PropertyBase.instanceCount;
    String systemPattern = AppContext.getDateFormat().getValue(), ymdOrder = encodedParts[2];
    for ( KeyedStrings format : formatsByKey.values() )
    {
      boolean alt = systemPattern.equals( format.lookup( ymdOrder ) );
      if ( k != 0 ) return alt ? 1 : 0;
      if ( alt || systemPattern.equals( format.lookup( encodedParts[0] ) ) 
          || systemPattern.equals( format.lookup( encodedParts[1] ) ) )
      {
        // If two entries produced the same text, the one HashMap iterates first wins.
        return format.getId();
      }
      if ( k != 0 ) break;
    }
    return -1;
  }
  
  static String defaultPattern( String orderKey )
  {
    // No null check is needed here, because the static block always registers defaultKey and
    // resetPatterns only replaces entries.
    return formatsByKey.get( defaultKey ).lookup( orderKey );
  }
  
  public static String formatWithSystemPattern( Date dt )
  {
    // Uses the setting text directly as the pattern; SimpleDateFormat throws
    // IllegalArgumentException if it is not a valid pattern.
    String systemPattern = AppContext.getDateFormat().getValue();
    SimpleDateFormat sdf = new SimpleDateFormat( systemPattern );
    return sdf.format( dt );
  }  
  
  public static String formatDayMonthYear( Date dt )
  {
    // Read on each call, so a changed order setting applies immediately.
    String orderKey = AppContext.getDateOrder().getValue(); 
    DateFormat dateFormat = new SimpleDateFormat( patternFor( dayMonthYearKey, orderKey ) );
    return dateFormat.format( dt );
  }
  
  public static String formatDayMonth( Date dt )
  {
    String orderKey = AppContext.getDateOrder().getValue();
    DateFormat dateFormat = new SimpleDateFormat( patternFor( dayMonthKey, orderKey ) );
    return dateFormat.format( dt );
  }
  
  public static SimpleDateFormat defaultFormat()
  {
    String orderKey = AppContext.getDateOrder().getValue(); 
    // Returns a fresh instance each time, so a caller can change it or parse with it without
    // affecting other callers.
    return new SimpleDateFormat( patternFor( dayMonthYearKey, orderKey ) );
  }

  // the format that writes and reads dates by this pattern (the date-format setting's)
  public static SimpleDateFormat forPattern( String pattern )
  {
    return new SimpleDateFormat( pattern );
  }

  public static String formatDefault( Date dt )
  {
    return defaultFormat().format( dt );
  }
  
  /**
   * "DMY" and "MDY" map to their matching orders; anything else, including "YMD" and unrecognised
   * text, gives YMD. A null orderKey throws NullPointerException at the first equals.
   */
  public static DateOrder dateOrder( String orderKey )
  {
    DateOrder dmyOrder = DateOrder.DMY;
    if ( orderKey.equals( encodedParts[0] ) ) dmyOrder = DateOrder.DMY;
    else if ( orderKey.equals( encodedParts[1] ) ) dmyOrder = DateOrder.MDY;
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
