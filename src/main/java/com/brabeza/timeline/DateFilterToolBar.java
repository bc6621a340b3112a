package com.brabeza.timeline;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.CellHandler;
import com.brabeza.Event;
import com.brabeza.ListFactory;
import com.brabeza.Operator;
import com.brabeza.Task;

public class DateFilterToolBar extends JToolBar
        implements IndexCallback, GraphObserver
{
	private ArrayList<String> filterValues = null;
	/**
	 * Selection boxes for the various filter options
	 */
	private JComboBox statusBox,
						typeBox,
						dateBox,
						levelBox,
						resourceBox;
	/**
	 * Reference to the Object that receives notification when the
	 * selections in this Toolbar are modified
	 */
	private ItemProvider callback = null;
	SelectionState 			lastSelection = null;
	/**
	 * Index of the previously selected date option, restored when the
	 * date range or date dialog is cancelled
	 */
	private int selectedDateIndex = 0;
	/**
	 * Indicates if this ToolBar was constructed with compact details
	 */
	private boolean compact = false;
	/**
	 * Resource and queue helper bound to this toolbar
	 */
	ResourceQueues helper;
	/**
	 * Default range list used when no specific range is given
	 */
	LinkedList<ListFactory> rangeList = null;
	/**
	 * The filter that represents the current selections
	 */
	ViewFilter currentFilter = null;
	/**
	 * Flag indicating whether this ToolBar is currently updating its
	 * inner state or not (event handlers should be ignored, etc)
	 */
	private boolean updating = false;

	/**
	 * The action object for handling level box selection
	 */
	private Action levelAction = null;
	/**
	 * The action object for handling resource box selection
	 */
	private Action resourceAction = null;
	
	private TaskTableModel source = null;
	
	/**
	 * Set while the combo boxes are being repopulated
	 */
	private boolean refreshing = false;
	
	public static final String statusAll = Messages.localize("filter.statusAll");
    public static final String typeAll = Messages.localize("filter.typeAll");
    public static final String anyDate = Messages.localize("filter.anyDate");
    public static final String levelAll = Messages.localize("filter.levelAll");
    public static final String resourceAll = Messages.localize("filter.resourceAll");
    public static final String thisWeek = Messages.localize("filter.thisWeek");
    public static final String thisWeekOnly = Messages.localize("filter.thisWeekOnly");
    public static final String thisMonth = Messages.localize("filter.thisMonth");
    public static final String thisMonthOnly = Messages.localize("filter.thisMonthOnly");
    public static final String today = Messages.localize("filter.today");
    public static final String todayOnly = Messages.localize("filter.todayOnly");
    public static final String thisQuarter = Messages.localize("filter.thisQuarter");
    public static final String thisQuarterOnly = Messages.localize("filter.thisQuarterOnly");
    public static final String thisYear = Messages.localize("filter.thisYear");
    public static final String thisYearOnly = Messages.localize("filter.thisYearOnly");
    public static final String todayRange = Messages.localize("filter.todayRange");
    public static final String weekRange = Messages.localize("filter.weekRange");
    public static final String monthRange = Messages.localize("filter.monthRange");
    public static final String quarterRange = Messages.localize("filter.quarterRange");
    public static final String yearRange = Messages.localize("filter.yearRange");
    public static final String customRange = Messages.localize("filter.customRange");
    public static final String specificDate = Messages.localize("filter.specificDate");
    public static final String customSingleDay = Messages.localize("filter.customSingleDay");
    public static final String yesterday = Messages.localize("filter.yesterday");
    public static final String lastWeek = Messages.localize("filter.lastWeek");
    public static final String lastMonth = Messages.localize("filter.lastMonth");
    public static final String lastQuarter = Messages.localize("filter.lastQuarter");
    public static final String lastYear = Messages.localize("filter.lastYear");
    public static final String statusInProgress = Messages.localize("filter.statusOption4");
    public static final String statusCompleted = Messages.localize("filter.statusOption3");
    public static final String statusCostOver = Messages.localize("filter.statusOption1");
    public static final String relativeDate = Messages.localize("filter.relativeDate");
    public static final String statusOverBudget = Messages.localize("filter.statusOption2");
    public static final String statusOverallocated = Messages.localize("filter.statusOption7");
    public static final String statusLate = Messages.localize("filter.statusOption6");
    public static final String statusNotStarted = Messages.localize("filter.statusOption5");
    public static final String typeSummary = Messages.localize("filter.typeOption3");
    public static final String typeCritical = Messages.localize("filter.typeOption1");
    public static final String typeMilestones = Messages.localize("filter.typeOption2");
    public static final String extraOption1 = Messages.localize("filter.extraOption1");
    public static final String extraOption2 = Messages.localize(xorDecode(toXorChars("")));
    public static final String extraOption3 = Messages.localize(xorDecode(toXorChars("")));
	public static final String levelNone = Messages.localize("filter.levelNone");
	public static boolean debugFlag;
	
	/**
	 * Encoded strings used for the toolbar label, log messages and
	 * the queue prefix
	 */
	  private static final String[] encodedStrings = 
	  {
	    Messages.localize("filter.noCosts"),
	    "filter.group",
	    Messages.localize("filter.noResources"),
	    "filter.title",
	    "filter.none"
	  };
	/**
	 * Creates a ToolBar that hosts Combo boxes for various types of
	 * filter selections on the graphical data display and submits
	 * requests to apply the selections to the Object that it is
	 * linked to via the ItemProvider interface.
	 *
	 * @param title		the title to use for this ToolBar
	 * @param container	the associated Object to which requests to
	 * 					notify of changes in selections are submitted
	 * @param compact	indicates if this bar was constructed with
	 * 					compact details
	 */
	public DateFilterToolBar (String title, ItemProvider container,
						boolean compact)
	{
		super (title);
		this.compact = compact;
		buildToolbar (container);
	}
	
	/**
	 * Table view-specific Constructor to create a Toolbar instance for
	 * use with TableView instances
	 * @param title name of the toolbar
	 * @param container callback interface
	 * @param newSource table model to be used by this instance
	 */
	public DateFilterToolBar(String title, ItemProvider container, TaskTableModel newSource)
	{
		super(title);
		compact = true;
		source = newSource;
		
		buildToolbar(container);
	}
	
	/**
	 * Helper method to set the new date range to be applied as a 
	 * specific filter.
	 * @param filter Field identifier for the filter to be modified
	 * @param range new range to be applied
	 */
	private void setFilterCriteria (Field filter, LinkedList<ListFactory> range)
	{
		String updated;
		
		if (null == range)
		{
			range = rangeList;
		}
		updated = SPVFrame.getModel().describe (range);
		
		filterValues.set (filter.ordinal (), updated);
		
		if (!updating)
		{
			currentFilter = new ViewFilter (currentFilter.getName (),
											filterValues);
			if (SPVFrame.isLinked())
			{
				if (!DetailView.isOpen())
				{
					SPVFrame.publish (
								new DataPair (
											SelectionRegistry.getInstance()
															.getCurrent()
															.getId(),
											new ViewFilter ( currentFilter
																	.getName (),
															filterValues
																		)));
					callback.filterChanged (false, this);
				}
			}
		}
	}
	/**
	 * Builds the ToolBar display with various filter options using
	 * combo boxes
	 * 
	 * @param container	the associated Object to which requests to
	 * 					notify of changes in selections are submitted
	 */
	public void buildToolbar (ItemProvider container)
	{
		boolean debug = DateFilterToolBar.debugFlag;
		
		EventHub.getInstance().addListener(this);
    
		callback = container;
    
    setFloatable(false);
    
		add (new JLabel (Messages.localize (encodedStrings[3])));
		addSeparator();
		
		// Initialize the Resource and Group helper
		helper = new ResourceQueues(this);
		// Populate ToolBar appropriately
		filterValues = new ArrayList<String> (Field.values().length);
		resetFilterValues();
		
		currentFilter = new ViewFilter ("", filterValues);
		
		// 'Status' option
		Vector<String>	options = new Vector<String>();
		options.addElement (statusAll);
		options.addElement (statusCostOver);
		options.addElement (statusOverBudget);
		options.addElement (statusCompleted);
		options.addElement (statusInProgress);
		options.addElement (statusNotStarted);
		options.addElement (statusLate);
		options.addElement (statusOverallocated);
		
		statusBox = new JComboBox (options);
		statusBox.setMaximumSize( statusBox.getPreferredSize() );
		
		add (statusBox);
		addSeparator();
		
		// 'Type' option
		options = new Vector<String>();
		options.addElement (typeAll);
		options.addElement (typeCritical);
		options.addElement (typeMilestones);
		options.addElement (typeSummary);
		
		typeBox = new JComboBox (options);
		typeBox.setMaximumSize( typeBox.getPreferredSize() );
		add (typeBox);
		addSeparator();
		
		// 'Date' option
		options = new Vector<String>();
		options.addElement (anyDate);
		options.addElement (todayRange);
		options.addElement (customRange);
		options.addElement (thisWeek);
		options.addElement (thisWeekOnly);
		options.addElement (thisMonth);
		options.addElement (thisMonthOnly);
		options.addElement (specificDate);
		options.addElement (yesterday);
		options.addElement (lastWeek);
		options.addElement (lastMonth);
		options.addElement (lastQuarter);
		options.addElement (lastYear);
		
		if (!compact)
		{
			options.addElement (today);
			options.addElement (todayOnly);
			options.addElement (thisQuarter);
			options.addElement (thisQuarterOnly);
			options.addElement (thisYear);
			options.addElement (thisYearOnly);
			options.addElement (weekRange);
			options.addElement (monthRange);
			options.addElement (quarterRange);
			options.addElement (yearRange);
		}
		
		dateBox = new JComboBox (options);
		dateBox.setMaximumSize( dateBox.getPreferredSize() );
		
		add (dateBox);
		addSeparator();
		
		// Set initial value of rangeList to cover All
		rangeList = new LinkedList<ListFactory>();
		rangeList.add (new ListFactory (0,
				Operator.IS_ANY_VALUE,
				null, null,
				true));
		
		// 'Level' option
		options = new Vector<String>();
		options.addElement (levelAll);
		options.addElement (levelNone);
		  
		levelBox = new JComboBox (options);
		levelBox.setMaximumSize( new Dimension(
					(int)levelBox.getPreferredSize().getWidth(),
					(int)levelBox.getPreferredSize().getHeight()));
		
		add (levelBox);
		addSeparator();
		
		// 'Resource' option
		options = new Vector<String>();
		options.addElement (resourceAll);
		  
		resourceBox = new JComboBox (options);
		
		resourceBox.setMaximumSize( new Dimension (200,
					(int)resourceBox.getPreferredSize().getHeight()));
		
		add (resourceBox);
		addSeparator();
		  
		// Add various selection action listeners
		statusBox.addActionListener (new ComboSelectAction(this,
								statusAll));
		typeBox.addActionListener (new ComboFilterAction(this,
								typeAll));
		
		dateBox.addActionListener ( new DateSelectAction (this, anyDate) );    
		attachLevelListener ();
		attachResourceListener ();
    
		if (debug)
		{
			SPVFrame.debugFlag = !SPVFrame.debugFlag;
		}
	}
	
	// the accessors of the toolbar's actions
	static ItemProvider getOwner (DateFilterToolBar bar)
	{
		return bar.callback;
	}
	static boolean isEnabledFor (DateFilterToolBar bar)
	{
		return bar.checkEnabled();
	}
	static void setCriteriaFor (DateFilterToolBar bar, Field filter, LinkedList<ListFactory> range)
	{
		bar.setFilterCriteria (filter, range);
	}
	static LinkedList<ListFactory> parseRangesFor (DateFilterToolBar bar, String s)
	{
		return bar.parseRanges (s);
	}
	static boolean isRefreshing (DateFilterToolBar bar)
	{
		return bar.refreshing;
	}
	private void attachLevelListener ()
	{
		if (null != levelAction)
		{
			levelBox.removeActionListener (levelAction);
		}
		
		levelAction = new LevelSelectAction (this);
		levelBox.addActionListener (levelAction);
	}
	private void attachResourceListener ()
	{
		if (null != resourceAction)
		{
			resourceBox.removeActionListener (resourceAction);
		}
		
		resourceAction = new LoadItemsAction (this);
		resourceBox.addActionListener (resourceAction);
	}
	/**
	 * Logs a message when the option flag is set.
	 * 
	 * @return the state of the option flag
	 */
	private boolean checkEnabled ()
	{
		if (DesktopUtils.isOptionFlagSet())
		{
			Logger.status (encodedStrings[0]);
		}
		return DesktopUtils.isOptionFlagSet();
	}

	/**
	 * Applies the specified filter selection for the 'Date' criteria
	 * and remembers the selected index of the date box.
	 *
	 * @param selected	the option provided for the 'Date' criteria;
	 * 					if empty, the current selection of the date
	 * 					box is used
	 * @param custom	the date/time the ranges are computed from;
	 * 					if null, the current date/time is used
	 */
	public void applyDateSelection (String selected,
			GregorianCalendar custom)
	{
		boolean debug = DateFilterToolBar.debugFlag;
		
		if (!selected.equals(""))
		{
			// A specific option was given
		}
		else
		{
			selected = (String)dateBox.getSelectedItem();
		}
		
		GregorianCalendar reference = new GregorianCalendar();
		
		boolean useDateTime = false;
		
		if (null == custom)
		{
			// Using current date as the default value
			reference.setTimeInMillis (
							System.currentTimeMillis());
			if (debug)
			{
				reference.setTimeInMillis (
								custom.getTimeInMillis());
				useDateTime = true;
			}
		}
		else
		{// Specific date/time value provided
			reference.setTimeInMillis (
							custom.getTimeInMillis());
			useDateTime = true;
		}
		GregorianCalendar start = (GregorianCalendar)
																				reference.clone();
		CalendarUtil.truncate (start, false);
		
		GregorianCalendar end = (GregorianCalendar)start.clone();
		CalendarUtil.truncate (end, false);
		end.add (Calendar.DAY_OF_YEAR, 1);
		end.add (Calendar.SECOND, -1);
		
		// Determine beginning and end of the week
		reference.setFirstDayOfWeek(
									SPVFrame.getModel().getFirstDayOfWeek());
		int delta = (reference.get(Calendar.DAY_OF_WEEK) -
			reference.getFirstDayOfWeek() + 7) % 7;
		
		GregorianCalendar weekStart = (GregorianCalendar)
															reference.clone();
		weekStart.add (Calendar.DATE, -delta);
		CalendarUtil.truncate (weekStart, false);
		
		GregorianCalendar weekEnd = (GregorianCalendar)
																				weekStart.clone();
		weekEnd.add (Calendar.DATE, 7);
		weekEnd.add (Calendar.SECOND, -1);
		
		// Determine beginning and end of the month
		GregorianCalendar monthStart = (GregorianCalendar)
															reference.clone();
		CalendarUtil.truncate (monthStart, true);
		GregorianCalendar monthEnd = (GregorianCalendar)
																				monthStart.clone();
		monthEnd.add (Calendar.MONTH, 1);
		monthEnd.add (Calendar.SECOND, -1);
		
		// Determine beginning and end of the quarter
		int quarter = CalendarUtil.getQuarter (
												reference.get (Calendar.MONTH));
		
		GregorianCalendar quarterStart = (GregorianCalendar)
															reference.clone();
		quarterStart.set (Calendar.MONTH, 3 * quarter - 3);
		CalendarUtil.truncate (quarterStart, true);
		
		GregorianCalendar quarterEnd = (GregorianCalendar)
																				quarterStart.clone();
		quarterEnd.add (Calendar.MONTH, 3);
		quarterEnd.add (Calendar.SECOND, -1);
		
		// Determine beginning and end of the year
		GregorianCalendar yearStart = (GregorianCalendar)
															reference.clone();
		CalendarUtil.truncate (yearStart, true);
		yearStart.set (Calendar.MONTH, 0);
		
		GregorianCalendar yearEnd = (GregorianCalendar)
																				yearStart.clone();
		yearEnd.add (Calendar.YEAR, 1);
		yearEnd.add (Calendar.SECOND, -1);
		
		LinkedList<ListFactory> dateInfo = null;
		
		if (selected.equals (anyDate))
		{
			dateInfo = null;	// This corresponds to 'Any value'
			if (debug)
			{
				;
			}
			else
			{
				selectedDateIndex = dateBox.getSelectedIndex();
				setFilterCriteria (Field.DATE, dateInfo);
				return;
			}
		}
		
		if (selected.equals (customRange))
		{
			DateRangeDialog.showDialog (SPVFrame.mainFrame);
			if (1 != DateRangeDialog.getResult())
			{
				dateBox.setSelectedIndex (selectedDateIndex);
				return;
			}			
			dateInfo = ListFactory.forCustomRange (
												DateRangeDialog.getStartDate(),
												DateRangeDialog.getEndDate());
		}
		else
			if (selected.equals (today))
			{
				if (useDateTime)
				{
					dateInfo = ListFactory.forDateTimes (start.getTime(),
												end.getTime(),
												true);
				}
				else
				{
					dateInfo = ListFactory.forDates (
												2,
												start.getTime(),
												end.getTime());
				}
			}
			else
				if (selected.equals (thisWeek))
				{
					if (useDateTime)
					{
						dateInfo = ListFactory.forDateTimes (weekStart.getTime(),
												weekEnd.getTime(),
												true);
					}
					else
					{
						dateInfo = ListFactory.forDates (
												2,
												weekStart.getTime(),
												weekEnd.getTime());
					}
				}
				else
					if (selected.equals (thisMonth))
					{
						if (useDateTime)
						{
							dateInfo = ListFactory.forDateTimes (monthStart
																			.getTime(),
												monthEnd.getTime(),
												true);
						}
						else
						{
							dateInfo = ListFactory.forDates (
													2,
													monthStart.getTime(),
													monthEnd.getTime());
						}
					}
					else
						if (selected.equals (thisQuarter))
						{
							if (useDateTime)
							{
								dateInfo = ListFactory.forDateTimes (
															quarterStart
																		.getTime(),
															quarterEnd
																		.getTime(),
															true);
							}
							else
							{
								dateInfo = ListFactory.forDates (
													2,
													quarterStart.getTime(),
													quarterEnd.getTime());
							}
						}
						else
							if (selected.equals (thisYear))
							{
								if (useDateTime)
								{
									dateInfo = ListFactory.forDateTimes (
																yearStart
																			.getTime(),
																yearEnd.getTime(),
																true);
								}
								else
								{
									dateInfo = ListFactory.forDates (
														2,
														yearStart.getTime(),
														yearEnd.getTime());
								}
							}
							else
								if (selected.equals (todayOnly))
								{
									if (useDateTime)
									{
										dateInfo = ListFactory.forDateTimes (
														start.getTime(),
														end.getTime(),
														false);
									}
									else
									{
										dateInfo = ListFactory.forDates (
															3,
															start.getTime(),
															end.getTime());
									}
								}
								else
									if (selected.equals (thisWeekOnly))
									{
										if (useDateTime)
										{
											dateInfo = ListFactory.forDateTimes (
														weekStart.getTime(),
														weekEnd.getTime(),
														false);
										}
										else
										{
											dateInfo = ListFactory.forDates (
															3,
															weekStart.getTime(),
															weekEnd.getTime());
										}
									}
									else
										if (selected.equals (thisMonthOnly))
										{
											if (useDateTime)
											{
												dateInfo = ListFactory.forDateTimes (
															monthStart
																		.getTime(),
															monthEnd
																		.getTime(),
															false);
											}
											else
											{
												dateInfo = ListFactory.forDates (
																3,
																monthStart
																		.getTime(),
																monthEnd
																		.getTime());
											}
										}
										else
											if (selected.equals (thisQuarterOnly))
											{
												if (useDateTime)
												{
													dateInfo = ListFactory.forDateTimes (
															quarterStart
																		.getTime(),
															quarterEnd
																		.getTime(),
															false);
												}
												else
												{
													dateInfo = ListFactory.forDates (
																3,
																quarterStart
																		.getTime(),
																quarterEnd
																		.getTime());
												}
											}
											else
												if (selected.equals (thisYearOnly))
												{
													if (useDateTime)
													{
														dateInfo = ListFactory.forDateTimes (
															yearStart
																		.getTime(),
															yearEnd
																		.getTime(),
															false);
													}
													else
													{
														dateInfo = ListFactory.forDates (
																3,
																yearStart
																		.getTime(),
																yearEnd
																		.getTime());
													}
												}
												else
													if (selected.equals (todayRange))
													{
														if (useDateTime)
														{
															dateInfo = ListFactory
																.forDateTimeSpan (
																			start.getTime(),
																			end.getTime());
														}
														else
														{
															dateInfo = ListFactory
															.forDateSpan (
																			start.getTime(),
																			end.getTime());
														}
													}
													else
														if (selected.equals (weekRange))
														{
															if (useDateTime)
															{
																dateInfo = ListFactory
																.forDateTimeSpan (
																				weekStart.getTime(),
																				weekEnd.getTime());
															}
															else
															{
																dateInfo = ListFactory
															.forDateSpan (
																			weekStart.getTime(),
																			weekEnd.getTime());
															}
														}
														else
															if (selected.equals (monthRange))
															{
																if (useDateTime)
																{
																	dateInfo = ListFactory
																.forDateTimeSpan (
																					monthStart.getTime(),
																					monthEnd.getTime());
																}
																else
																{
																	dateInfo = ListFactory
																.forDateSpan (
																				monthStart.getTime(),
																				monthEnd.getTime());
																}
															}
															else
																if (selected.equals (quarterRange))
																{
																	if (useDateTime)
																	{
																		dateInfo = ListFactory
																.forDateTimeSpan (
																							quarterStart
																										.getTime(),
																							quarterEnd
																										.getTime());
																	}
																	else
																	{
																		dateInfo = ListFactory
																	.forDateSpan (
																					quarterStart
																								.getTime(),
																					quarterEnd
																								.getTime());
																	}
																}
																else
																	if (selected.equals (yearRange))
																	{
																		if (useDateTime)
																		{
																			dateInfo = ListFactory
																.forDateTimeSpan (
																						yearStart.getTime(),
																						yearEnd.getTime());
																		}
																		else
																		{
																			dateInfo = ListFactory
																	.forDateSpan (
																					yearStart.getTime(),
																					yearEnd.getTime());
																		}
																	}
																	else
																		if (selected.equals (specificDate))
																		{
																			DateInputDialog.show (
																							SPVFrame.mainFrame,
																								ColumnType
																								.DATE);
																			if (DateInputDialog
																						.getResult() != 1)
																			{
																				dateBox.setSelectedIndex (selectedDateIndex);
																    		  return;
																			}
																			Date date = DateInputDialog
																							.getDate();
																			dateInfo = (null == date)
																		? null
																		: ListFactory
																								.forDate (date);
																		}
																		else
																			if (selected
																					.equals (customSingleDay))
																			{
																				DateRangeDialog.showDialog (SPVFrame.mainFrame);
																				if (1 == DateRangeDialog.getResult())
																				{
																					dateInfo = ListFactory
																						.forCustomDays (
																								DateRangeDialog.getStartDate(),
																								DateRangeDialog.getEndDate());
																				}
																			}
																			else
																				if (selected.equals (yesterday))
																				{
																					dateInfo = ListFactory
																						.yesterday();
																				}
																				else
																					if (selected.equals (lastWeek))
																					{
																							dateInfo = ListFactory
																						.lastWeek();
																					}
																					else
																						if (selected.equals (lastMonth))
																						{
																								dateInfo = ListFactory
																						.lastMonth();
																						}
																						else
																							if (selected
																										.equals (lastQuarter))
																							{
																									dateInfo = ListFactory
																							.lastQuarter();
																							}
																							else
																								if (selected
																											.equals (lastYear))
																								{
																										dateInfo = ListFactory
																							.lastYear();
																								}
																								else
																									if (selected
																												.equals (relativeDate))
																									{
																											dateInfo = ListFactory
																							.relativeDate();
																									}
		
		selectedDateIndex = dateBox.getSelectedIndex();
		
		setFilterCriteria (Field.DATE, dateInfo);
	}

	/**
	 * Returns the combo box that displays the filter options for
	 * the dates.  Any registered listeners should be carefully
	 * accounted for.
	 * 
	 * @return reference to the date related combo box
	 */
	public JComboBox getDateBox ()
	{
		return dateBox;
	}
	/**
	 * Returns the combo box that displays the filter options for
	 * the levels.  Any registered listeners should be carefully
	 * accounted for.
	 * 
	 * @return reference to the level related combo box
	 */
	public JComboBox getLevelBox ()
	{
		return levelBox;
	}
	/**
	 * Returns the combo box that displays the filter options for
	 * the resources.  Any registered listeners should be carefully
	 * accounted for.
	 * 
	 * @return reference to the resource related combo box
	 */
	public JComboBox getResourceBox ()
	{
		return resourceBox;
	}
	/**
	 * Returns the combo box that displays the filter options for
	 * the statuses.  Any registered listeners should be carefully
	 * accounted for.
	 * 
	 * @return reference to the status related combo box
	 */
	public JComboBox getStatusBox ()
	{
		return statusBox;
	}
	/**
	 * Returns the combo box that displays the filter options for
	 * the types.  Any registered listeners should be carefully
	 * accounted for.
	 * 
	 * @return reference to the type related combo box
	 */
	public JComboBox getTypeBox ()
	{
		return typeBox;
	}

	/**
	 * Indicates if this ToolBar was built with the compact details
	 * flag turned on
	 *
	 * @return true if this ToolBar was built with the compact details
	 * 	flag turned on, false otherwise
	 */
	public boolean isCompact ()
	{
		return compact;
	}
	/**
	 * Updates the enable status of this ToolBar and all its internal
	 * controls.
	 * 
	 * @param enable	an indicator of whether the controls
	 * 					maintained by this ToolBar should be enabled/
	 * 					disabled.
	 */
	@Override
	public void setEnabled (boolean enable)
	{
		boolean debug = DateFilterToolBar.debugFlag;
		
		Component[] kids = getComponents();
		
		for (int i = 0; i < kids.length; i++)
		{
			kids[i].setEnabled (enable);
			if (debug)
			{
				return;
			}
		}
		super.setEnabled (enable);
	}
	/**
	 * Resets the internal selection data for the Filter criteria
	 * encapsulated in this ToolBar
	 */
	public void resetSelections ()
	{
		statusBox.setSelectedIndex (0);
		typeBox.setSelectedIndex (0);
		dateBox.setSelectedIndex (0);
		levelBox.setSelectedIndex (0);
		resourceBox.setSelectedIndex (0);
		
		lastSelection = null;
	}
	public ArrayList<String> getFilterValues() {
		return filterValues;
	}
	private LinkedList<ListFactory> parseRanges (String s)
	{
		boolean specific = false;
		
		String prefix = Messages.localize (
								encodedStrings[1]) + " ";
		if (s.startsWith (prefix))
		{
			s = s.substring (prefix.length());
			specific = true;
		}
		return ListFactory.parse (s,
							specific,
							SPVFrame.getModel());
	}
	/**
	 * Retrieves the filter that represents the current filter
	 * selections as seen in this Toolbar
	 * 
	 * @return the filter that represents the current selections
	 */
	public ViewFilter getCurrentFilter ()
	{
		return currentFilter;
	}
	private void resetFilterValues ()
	{
		filterValues.clear();
		filterValues.add (statusAll);
		filterValues.add (typeAll);
		filterValues.add (anyDate);
		filterValues.add (levelAll);
		filterValues.add (resourceAll);
	}
	/**
	 * Updates the Selection boxes and internal filter values to
	 * reflect the values maintained in the specified filter
	 * 
	 * @param filter	the filter whose details should be reflected
	 * 					on this toolbar
	 */
	public void setFilter (ViewFilter filter)
	{
    if(TableMouseHandler.isDragging()) {
      return;
    }
    
		currentFilter = filter;
		updating = true;
		
		if (currentFilter.getText().contains (Messages.localize (encodedStrings[4])))
		{
			currentFilter.setName ("");
			resetFilterValues();
			currentFilter.setValues (filterValues);
		}
		
		if (filter.isEmpty())
		{// No specific filter requested
       getStatusBox().setSelectedIndex (0);
       getTypeBox().setSelectedIndex (0);
       getDateBox().setSelectedIndex (0);
       getLevelBox().setSelectedIndex (0);
       getResourceBox().setSelectedIndex (0);
       if (debugFlag)
       {
         ;
       }
       else
       {
         updating = false;
         return;
       }
		}
		ArrayList<String> values = filter.getValues();
		getStatusBox().setSelectedItem (values.get(Field.STATUS.ordinal()));
		getTypeBox().setSelectedItem (values.get(Field.TYPE.ordinal()));
		getDateBox().setSelectedItem (values.get(Field.DATE.ordinal()));
		getLevelBox().setSelectedItem (values.get(Field.LEVEL.ordinal()));
		getResourceBox().setSelectedItem (values.get(Field.RESOURCE.ordinal()));
		
		filterValues.clear();
		filterValues.addAll (values);
		updating = false;
	}
	
	public void refreshFilterValues()
	{
		Event project = SPVFrame.getModel();
		filterValues.set (Field.STATUS.ordinal(), project.describe(rangeList));
		filterValues.set (Field.TYPE.ordinal(), project.describe(rangeList));
		filterValues.set (Field.DATE.ordinal(), project.describe(rangeList));
		filterValues.set (Field.LEVEL.ordinal(), project.describe(rangeList));
		filterValues.set (Field.RESOURCE.ordinal(), project.describe(rangeList));
	}
	/**
	 * Receives an indication of the maximum level in the current
	 * outline structure
	 * 
	 * @param maxLevel	the max level in the Outline structure
	 */
	@Override
	public void handle (int maxLevel)
	{
		populateLevels (maxLevel);
		populateResources();
	}
	/**
	 * Updates the Levels combo box to reflect the current maximum
	 * level in the structure
	 * @param maxLevel the maximum level
	 */
	private void populateLevels (int maxLevel)
	{
		boolean debug = DateFilterToolBar.debugFlag;
		
		JComboBox box = getLevelBox();
		box.removeAllItems();
		box.addItem (levelAll);
		box.addItem (levelNone);
		
		for (int level = 1; level <= maxLevel; level++)
		{
			box.addItem (String.valueOf (level));
			if (debug)
			{
				break;
			}
		}
	}
	/**
	 * Updates the Resources combo box to reflect the known resources
	 * and queues.
	 */
	private void populateResources()
	{
		boolean debug = DateFilterToolBar.debugFlag;
		
		Iterator<CellHandler> iter;
		LinkedList<CellHandler> cells;
		try
		{
			cells = SPVFrame.getModel()
										.getResources ();
		}
		catch (OutOfMemoryError err)
		{
			throw err;
		}
		catch (Exception e)
		{
			Logger.error (encodedStrings[2]);
			return;
		}
		
		// Now extract all the resources
		LinkedList<String> resources = new LinkedList();
		String part;
		iter = cells.iterator ();
		
		while (iter.hasNext())
		{
			part = (iter.next()).getName();
			if (debug)
			{
				break;
			}
			
			if ((null != part) && (0 < part.length()))
			{
				resources.add (part);
			}
			if (debug)
			{
				break;
			}
		}
		// Sort in alphabetical order
		Collections.sort(resources);

		JComboBox box = getResourceBox();
		box.removeAllItems();
		box.addItem (resourceAll);
		// Populate with resources
		Iterator<String> resIter = resources.iterator ();
		
		String prefix;
		while (resIter.hasNext())
		{
			box.addItem (resIter.next ());
			if (debug)
			{
				break;
			}
		}
		// Populate with queue names
		prefix = Messages.localize (encodedStrings[1]) + " ";
		Iterator queueIter = SPVFrame.getModel().getQueues().iterator();
		
		while (queueIter.hasNext())
		{
			box.addItem (prefix + (String) queueIter.next());
			if (debug)
			{
				break;
			}
		}
	}
  @Override
  public void endBatch()
  {
        
  }
  @Override
  public void beginBatch()
  {
        
  }

  @Override
  public void onNodeChanged(Task sender, List<Task> nodes)
  {
    if(nodes != null && nodes.size() > 0) {
      refreshing = true;
      if(null != source)
      {
        populateLevels(source.getMaxLevel());
      }
      refreshing = false;
    }
  }

  @Override
  public void onItemsChanged(List<CellHandler> cells)
  {
    if(cells != null && cells.size() > 0) {
      refreshing = true;
      populateResources();
      refreshing = false;
    }
  }
	
	  /**
	   * Helper method to convert a String into a character array; the
	   * character of a one-character String is XOR'd with a constant
	   * value.  An empty String is never returned from.
	   * 
	   * @param unPW	the string that is to be converted
	   * 
	   * @return the character array
	   */
	  private static char[] toXorChars (String unPW)
	  {
	    char[] result = unPW.toCharArray();
	    
	    int size;
	    
	    do 
	    {
	      size = result.length;
	      if (size != 1)
	      {
	      	return result;
	      }
	    }while (0 == size);
	    
	    result[0] ^= 106;
	    return result;
	  }
	  /**
	   * Helper method to generate a String from a character array
	   * representing encoded values by XOR'ing successive characters
	   * with a repeating sequence of five constant values
	   * 
	   * @param unPW	the character array representing XOR'd values
	   * 
	   * @return the String resulting from the XOR'd character array;
	   * the value is also interned
	   */
	  private static String xorDecode (char[] unPW)
	  {
	    char[] result = unPW;
	    
	    int size = result.length;
	    int idx = 0;
	    
	    while (idx < size)
	    {
	        int match = 0;
	        
	        switch (idx % 5)
	        {
	        	case 0:
	        		match = 48;
	        		break;
	        	case 1:
	        		match = 67;
	        		break;
	        	case 2:
	        		match = 121;
	        		break;
	        	case 3:
	        		match = 117;
	        		break;
	        	default:
	        		match = 106;
	        		break;
	        }
	        result[idx] ^= match;
	        idx++;
	    }
	    
	    return new String(result).intern();
	  }

}
