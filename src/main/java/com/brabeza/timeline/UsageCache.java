package com.brabeza.timeline;

import com.brabeza.CellHandler;
import com.brabeza.EffortType;
import com.brabeza.Entry;
import com.brabeza.Event;
import com.brabeza.RateSchedule;
import com.brabeza.Task;
import com.brabeza.TimeUnit;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/** This class builds lookup tables of resource usage hours for each entry
  * of the current event. The hours of an entry are spread over a curve of
  * ten slots and grouped by the intervals of the requested period.
  */
public class UsageCache {

		// Usage maps per entry, one map for each period index.
	private static HashMap<Entry, ArrayList<HashMap<String, Measure>>> cache;
	
		// Indicates whether a given period has been computed.
	private static boolean[] computed;
	
		// Holds the first key computed for each period index.
	private static String[] keys;
	
		// Zero hour amount.
	private final static Measure ZERO_AMOUNT = new Measure ( 0.0, TimeUnit.MINUTES );
	
		// Empty totals map to return in case we encounter a null situation.
	private final static HashMap<String, Measure> EMPTY_TOTALS = new HashMap<String, Measure> ();
	
		// Array of all messages used in this class.
	private final static String messages[] = ( new String [] {
			/*0*/ decode( "" ), 
			/*1*/ decode( "" ), 			
			/*2*/ decode( "" ),
	} );
	
    /**
	 * Initialize the static data structures.
	 */
	static {
	
			// Build cache
		cache = new HashMap<Entry, ArrayList<HashMap<String, Measure>>>();
		computed = new boolean[5];
		keys = new String[5];
	}
	
	/**
	 * Clear the usage cache.
	 */
	public static void reset ( Event event ) {
		cache.clear ();
		for ( int i = 0; i < computed.length; i++ ) { computed[ i ] = false; }
		
			// Re-populate cache based on input data.
		for ( Entry entry : (LinkedList<Entry>) event.getEntries() ) {
			ArrayList<HashMap<String, Measure>> periodArray = new ArrayList<HashMap<String, Measure>> ( 5 );
			periodArray.add ( new HashMap<String, Measure> () );	// day
			periodArray.add ( new HashMap<String, Measure> () );	// three days
			periodArray.add ( new HashMap<String, Measure> () );	// week
			periodArray.add ( new HashMap<String, Measure> () );	// month
			periodArray.add ( new HashMap<String, Measure> () );	// month
			cache.put( entry, periodArray );
		}
	}
	
	/**
	 * Get the utilization map for the given entry and period. The key is
	 * a timestamp of the time at which an interval begins, and the value is
	 * a Measure containing the hours for the given entry in that interval.
	 * Returns null if the entry is not in the cache.
	 */
   public static HashMap<String, Measure> getUsage ( Entry entry, int period ) {
   	
			// Make sure period was computed
		if ( !computed[ period ] ) {
			fillPeriod ( period );
		}
		
			// Get the map of resource utilization times for this period.
		ArrayList<HashMap<String,Measure>> periodArray =
			cache.get( entry );
		if ( null == periodArray ) {
		    String errorMessage = messages[1] + period + messages[0] +
				entry.getTask().getAttribute( 1 );
		    Logger.log ( errorMessage );
		    return null;
		}

		return periodArray.get( period );
	}
	
	/**
	 * Fill the cache for the specified period.
	 */
	private static void fillPeriod ( final int period ) {
		for ( Entry entry : cache.keySet() ) {
			ArrayList<HashMap<String,Measure>> periodArray = cache.get( entry );
			periodArray.set( period, buildPeriodMap( entry, period ) );
		}
		computed[ period ] = true;
	}
	
	/**
	 * Create the usage map for the given entry.
	 *
	 * <p>Each key is the start time of an interval in milliseconds as a
	 * string, each value the hours used in that interval.
	 * @param period interval type: 1=three days, 2=week, 3 and 4=month, other=day
	 * @return map of computed values
	 */
	private static HashMap<String, Measure> buildPeriodMap ( final Entry entry,
			final int period ) {

				// Retrieve the allocation percentage, the schedule and
				// allocation curve.
		double allocPercent = entry.getUnits().doubleValue();
		allocPercent = allocPercent / 100.0; 	// fraction of full allocation
		GregorianCalendar C0 = (GregorianCalendar) GregorianCalendar.getInstance();
		C0.setTime( entry.getStart() );
		long entryStartTime = C0.getTimeInMillis();
		CalendarUtil.truncate( C0, false ); 
		RateSchedule sched =  entry.getResource().getSchedule();
		int curveIndex = entry.getCurve();
		
		double curve[] = CurveTables.getCurve( curveIndex );
		
			// If there is no schedule, return an empty map.
		if ( sched == null ) return EMPTY_TOTALS;

			// Total available work time between start and end of entry. 
		double totalAvailableHours = sched.totalBetween( entry.getStart().getTime(),
			entry.getEnd().getTime() );
	
			// Entry duration in minutes. Total amount of work
			// that will be spent on curve.
		double entryHours = entry.getDuration().convertTo( TimeUnit.MINUTES ).getValue();

			// Calculate the hours per curve slot, taking into account the
			// effort type.
		Task task = entry.getTask();
		if ( task == null ) return EMPTY_TOTALS;
		EffortType effortType = (EffortType) task.getAttribute( 180 );
		double slotHours;
		switch ( effortType ) {
			case FIXED_DURATION : 
				slotHours = entryHours / 10.0; 
				break;			// resource hours
			case FIXED_WORK : 	
				slotHours = entryHours * CurveTables.fixedWorkFactors[ curveIndex ] / 10.0; 
				break;
			default : 	
				slotHours = totalAvailableHours / 10.0; 	
				break;
		}

			// Create an array of hours remaining to be considered for
			// assignment to one of the 10 slots.
		double hoursRemaining[] = new double[10];
		for ( int i = 0; i < hoursRemaining.length; i++ ) {
			hoursRemaining[ i ] = slotHours;
		}
		
			// C0 marks the start and C1 the inclusive end of the current interval.
		int slot = 0;
		HashMap<String, Measure> map = new HashMap<String, Measure> ();
		double spreadHours = 0.0;
	   	while ( C0.getTime().compareTo( entry.getEnd() ) < 0 ) {
			GregorianCalendar C1 = (GregorianCalendar) C0.clone();
			switch ( period ) {
				case 1 : 	
					
							// On the first pass, align the interval start with
							// the clock's three-day grid.
	  			    	if ( map.size () == 0 ) {
							C1 = advanceToStart ( 3, 
								entryStartTime, C0 );
					    }
					    
						C1.add( GregorianCalendar.DATE, 3 );
						break;
					
				case 2 :
				 
						// On the first pass, align the interval start with
						// the clock's weekly grid.
	    				if ( map.size () == 0 ) {
							C1 = advanceToStart( 7, entryStartTime, C0 );
						}
				
						// Advance one week
						C1.add( GregorianCalendar.DATE, 7 );	
					 break;
				case 3 : case 4 :
						// Set the starting date to the earliest date of the current
					// calendar month, so we can increment by one month
					// to set the next end date.
					CalendarUtil.truncate( C0, true );	
					C1.setTimeInMillis( C0.getTimeInMillis() );
					C1.add( GregorianCalendar.MONTH, 1 );
					break;
				default :
						// Advance one day
					C1.add( GregorianCalendar.DATE, 1 );
			}
			C1.add(GregorianCalendar.MILLISECOND, -1);
			
				// Pick the earlier of the entry end date or the current
				// interval's end date, so that we don't overcompute entry usage.
			long endTime;
			if ( entry.getEnd().before( C1.getTime() ) ) {
				endTime = entry.getEnd().getTime();
			} else {
				endTime = C1.getTimeInMillis();
			}
			
				// Determine total work time available up to the end time. On the
				// first pass it is counted from the entry start, afterwards
				// from the start of the current interval.
			double periodHours = (map.size () == 0) 
				? sched.totalBetween( entryStartTime, endTime )
				: sched.totalBetween( C0.getTimeInMillis(), endTime );
			
			double totalAvailableToAllocate = periodHours * allocPercent;
	  		
	  	  	double delta = 0.0;
	  	  	
				// If any time at all is available to allocate in this
				// interval, carry out the algorithm.
			if ( totalAvailableToAllocate > 0.0 ) {

	  	  			// Consume whole slots of the hoursRemaining array while the
					// time available this interval covers them. As we consume
					// time slots, we compute a "delta" representing the quantity
					// of time used up in the current interval.
	  		  while ( slot < 10 && roundDown( totalAvailableToAllocate ) >= roundDown( hoursRemaining[ slot ] ) ) {
	  		  		totalAvailableToAllocate -= hoursRemaining[ slot ];
	  		  		delta += hoursRemaining[ slot ] * curve[ slot ];
					slot++;
				}
				if ( roundDown( totalAvailableToAllocate ) > 0 && slot < 10 ) {
					delta += totalAvailableToAllocate * 
						CurveTables.getCurve( entry.getCurve() )[ slot ];
		  		  	hoursRemaining[ slot ] -= totalAvailableToAllocate;
				}
				spreadHours += roundDown( delta );


		  			// Compute and set the hour delta.
		  		String dateAsString = Long.toString( C0.getTimeInMillis() );
				Measure deltaAmount = new Measure( delta / 60.0, TimeUnit.HOURS );
				map.put ( dateAsString, deltaAmount );

					// Stop once the whole entry duration has been spread.
				if ( roundDown( spreadHours ) == roundDown( entryHours ) ) {
					return map;
				}
			} else {
	  			String dateAsString = Long.toString( C0.getTimeInMillis() );
				map.put( dateAsString, UsageCache.ZERO_AMOUNT );
			}
			
				// Remember the first key computed for this period.
			if ( map.size() == 1 ) 
				keys[ period ] = Long.toString( C0.getTimeInMillis() );
			
				// Advance C0 to 1 msec past the end of C1
			C0.setTime( C1.getTime() );
			C0.add ( GregorianCalendar.MILLISECOND, 1 );
		}

		return map;
	}
	
	/* advanceToStart
	 * Set C0 to the start of the interval of the given number of days, counted
	 * from the current clock date, that contains startTime, and return a copy.
	 * Returns null if the current view has no known clock. */
	public static GregorianCalendar advanceToStart ( final int days, final long startTime, 
			GregorianCalendar C0 ) {
	
    	long anchorMillis = 0;
    	
    	switch ( SPVFrame.viewManager.getCurrentView().getTabIndex() ) {
    		case 2 : 
    			anchorMillis = UsageDateHeader.getOrigin().getTime();
    			break;
    		case 3 :
    			anchorMillis = UsageDateHeader.getOrigin().getTime();
    			break;
    		case 9 :
				anchorMillis = UsageDateHeader.getOrigin().getTime();
				break;
			default :
    			Logger.log( messages[ 2 ] );
				anchorMillis = UsageDateHeader.getOrigin().getTime();
    	}
	    long milliAdjust = 1000L * 60 * 60 * 24 * days;
    	long beginTime = 0;
		long tmpTime = anchorMillis + milliAdjust;
		if ( tmpTime < startTime )
			do {
				anchorMillis += milliAdjust;
				if( startTime < anchorMillis ) {
					beginTime = anchorMillis - milliAdjust;
					break;
				}
			}
			while ( true );
		else
		if( startTime == tmpTime )
			beginTime = startTime;
		else {
			while ( startTime < anchorMillis )
				anchorMillis -= milliAdjust;
			beginTime = anchorMillis;
		}
		C0.setTimeInMillis( beginTime );
		return ( GregorianCalendar ) C0.clone();
	}
	
	/**
	 * Truncates a floating point value to int, with a small tolerance for
	 * rounding errors.
	 */
	private static int roundDown ( final double arg ) {
		return (int) ( arg + 0.001 );
	}

	/** sumBySite
	  * Sum up and return the utilization measures for all entries whose
	  * resource has the id of the given site.
	  */
	public static HashMap sumBySite ( final CellHandler site, final int period ) {
		
			// Make sure usage was computed for the given period.
		if ( !computed[ period ] ) {
			fillPeriod ( period );
		}		

			// Sum usage rates for all matching entries associated with this
			// same site. We do this based on each time index key.
		HashMap map = new HashMap ();
		for ( Iterator i = cache.keySet().iterator(); i.hasNext(); ) {
			Entry entry = (Entry) i.next();
			if ( entry.getResource().getId().equals( site.getId() ) ) {
				HashMap periodMap = cache.get( entry ).get( period );
				Set periodKeys = periodMap.keySet();
				keyLoop :
				for ( Iterator j = periodKeys.iterator(); j.hasNext(); ) {
					String key = (String) j.next();
					Measure delta = (Measure) periodMap.get( key );
					if ( map.containsKey( key ) ) {
							// If the current delta is zero, it will not affect the
							// sum, so we do not bother creating a new Measure
							// object containing the given key.
						double deltaValue = delta.getMagnitude();
						if ( deltaValue == 0.0 ) continue keyLoop;
						double runningSum = ( (Measure) map.get( key ) ).getMagnitude();
						runningSum += deltaValue;
						Measure deltaSum = new Measure ( runningSum, TimeUnit.HOURS );
						map.put( key, deltaSum );
					} else {
						map.put( key, periodMap.get( key ) );
					}
				}
			}
		}
		return map;	
	}
	
	/** sumByAccount
	  * Sum up and return the utilization measures for all entries
	  * belonging to the given task.
	  */
	public static HashMap<String, Measure> sumByAccount ( final Task task,
			final int period ) {
		
			// Make sure usage was computed for the given period.
		if ( !computed[ period ] ) {
			fillPeriod ( period );
		}		

			// Sum usage rates for all matching entries associated with this
			// same task. We do this based on each time index key.
		HashMap<String, Measure> map = new HashMap<String, Measure> ();
		for ( Iterator i = cache.keySet().iterator(); i.hasNext(); ) {
			Entry entry = (Entry) i.next();
			Task entryTask = entry.getTask();
			if ( task.equals( entryTask ) ) {
				HashMap periodMap = cache.get( entry ).get( period );
				Set periodKeys = periodMap.keySet();
				keyLoop :
				for ( Iterator j = periodKeys.iterator(); j.hasNext(); ) {
					String key = (String) j.next();
					Measure delta = (Measure) periodMap.get( key );
					if ( map.containsKey( key ) ) {
							// If the current delta is zero, it will not affect the
							// sum, so we do not bother creating a new Measure
							// object containing the given key.
						double deltaValue = delta.getMagnitude();
						if ( deltaValue == 0.0 ) continue keyLoop;
						double runningSum = ( (Measure) map.get( key ) ).getMagnitude();
						runningSum += deltaValue;
						Measure deltaSum = new Measure ( runningSum, TimeUnit.HOURS );
						map.put( key, deltaSum );
					} else {
						map.put( key, (Measure) periodMap.get( key ) );
					}
				}
			}
		}
		return map;	
	}

		// Decodes a string stored in XOR-masked form.
	private static String decode ( final String masked ) {
		char[] chars = masked.toCharArray();
		for ( int i = 0; i < chars.length; i++ ) {
			int mask;
			switch ( i % 5 ) {
				case 0 : mask = 92; break;
				case 1 : mask = 112; break;
				case 2 : mask = 57; break;
				case 3 : mask = 54; break;
				default : mask = 125; break;
			}
			chars[ i ] = (char) ( chars[ i ] ^ mask );
		}
		return new String( chars ).intern();
	}
}
