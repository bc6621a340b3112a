/*
 * Declares every setting the program keeps as a static typed object bound to one shared settings
 * store under its own key, with a default value. Callers get the setting objects through static
 * getters and read or change them there, and save writes the whole store. The store is created
 * from the vendor and product names before any setting, because each setting is given the store
 * when it is constructed. A few values are not settings at all: the filter switch is fixed to true
 * and the language follows the JVM's default locale.
 */
package com.brabeza.timeline;

import java.util.Locale;

/**
 * The program's typed settings, each kept in the settings store under its own key.
 */
public class AppContext {

    /**
     * Must stay above every setting: static fields are set in the order they are written, so a
     * setting declared earlier would be handed a null store. The name methods can be called this
     * early because they are static and return constants.
     */
    private static final SettingsStore store = new SettingsStore( getVendorName(), getProductName() );

    // dates
    private static final StringSetting dateOrder = new StringSetting( store, "dateOrder", "DMY" );
    /**
     * These defaults agree with one another: day, month, year order with "/" gives "dd/MM/yy".
     */
    private static final StringSetting dateSeparator = new StringSetting( store, "dateSeparator", "/" );
    /**
     * Kept as a pattern string, separate from the order and separator above; nothing in this class
     * keeps the three in step.
     */
    private static final StringSetting dateFormat = new StringSetting( store, "dateFormat", "dd/MM/yy" );
    /**
     * False by default.
     */
    private static final BooleanSetting rememberDateFormat = new BooleanSetting( store, "rememberDateFormat", false );

    // files and tables
    private static final StringSetting lastDirectory = new StringSetting( store, "lastDirectory", "" );
    /**
     * A single string that starts empty.
     */
    private static final StringSetting recentFiles = new StringSetting( store, "recentFiles", "" );
    /**
     * Built without a default list, unlike the usage tables' settings below.
     */
    private static final IntListSetting columnOrder = new IntListSetting( store, "columnOrder" );
    /**
     * Built without a default list, as columnOrder is.
     */
    private static final IntListSetting columnWidths = new IntListSetting( store, "columnWidths" );
    // the resource usage table's columns: the model column and the width of each
    private static final IntListSetting resourceColumnOrder = new IntListSetting( store, "resourceColumnOrder", "0,1,2" );
    /**
     * Each width matches, by position, the model column in resourceColumnOrder: column 0 gets 25,
     * column 1 gets 400 and column 2 gets 60.
     */
    private static final IntListSetting resourceColumnWidths = new IntListSetting( store, "resourceColumnWidths", "25,400,60" );
    // the task usage table's columns, likewise: id, name, duration, start and finish
    private static final IntListSetting taskColumnOrder = new IntListSetting( store, "taskColumnOrder", "0,1,3,4,5" );
    /**
     * Five widths for the five columns of taskColumnOrder, matched by position: 25 for column 0,
     * 250 for column 1, then 60, 80 and 80 for columns 3, 4 and 5.
     */
    private static final IntListSetting taskColumnWidths = new IntListSetting( store, "taskColumnWidths", "25,250,60,80,80" );

    // timeline
    private static final IntSetting timelineWidth = new IntSetting( store, "timelineWidth", 800 );
    /**
     * The timeline starts at 800 by 480.
     */
    private static final IntSetting timelineHeight = new IntSetting( store, "timelineHeight", 480 );
    /**
     * Both the panel and the tool bar are shown by default.
     */
    private static final BooleanSetting timelinePanel = new BooleanSetting( store, "timelinePanel", true );
    private static final BooleanSetting timelineToolBar = new BooleanSetting( store, "timelineToolBar", true );

    // page setup, lengths in points
    private static final IntSetting paperSizeIndex = new IntSetting( store, "paperSizeIndex", 0 );
    /**
     * 100 prints at full size.
     */
    private static final IntSetting scalePercent = new IntSetting( store, "scalePercent", 100 );
    /**
     * One page wide by one page tall by default.
     */
    private static final IntSetting pagesWide = new IntSetting( store, "pagesWide", 1 );
    private static final IntSetting pagesTall = new IntSetting( store, "pagesTall", 1 );
    /**
     * Stored as a number; this class gives the number no meaning.
     */
    private static final IntSetting orientation = new IntSetting( store, "orientation", 1 );
    /**
     * The default paper is 595 by 842 points.
     */
    private static final DoubleSetting paperWidth = new DoubleSetting( store, "paperWidth", 595.0 );
    private static final DoubleSetting paperHeight = new DoubleSetting( store, "paperHeight", 842.0 );
    /**
     * 36 points is half an inch, at 72 points to the inch.
     */
    private static final DoubleSetting leftMargin = new DoubleSetting( store, "leftMargin", 36.0 );
    private static final DoubleSetting topMargin = new DoubleSetting( store, "topMargin", 36.0 );
    // right and bottom hold the printable width and height: the paper less both half-inch margins
    private static final DoubleSetting rightMargin = new DoubleSetting( store, "rightMargin", 523.0 );
    /**
     * 842 less 36 at the top and 36 at the bottom gives 770, just as 595 less 72 gives the 523
     * above.
     */
    private static final DoubleSetting bottomMargin = new DoubleSetting( store, "bottomMargin", 770.0 );
    /**
     * Both start empty.
     */
    private static final StringSetting scaleMode = new StringSetting( store, "scaleMode", "" );
    private static final StringSetting headerAlignment = new StringSetting( store, "headerAlignment", "" );
    /**
     * The header and the borders are both printed by default.
     */
    private static final BooleanSetting printHeader = new BooleanSetting( store, "printHeader", true );
    private static final BooleanSetting printBorders = new BooleanSetting( store, "printBorders", true );

    // preferences
    private static final StringSetting mode = new StringSetting( store, "mode", "" );
    /**
     * These three counts start at zero.
     */
    private static final IntSetting interval = new IntSetting( store, "interval", 0 );
    private static final IntSetting sessionCount = new IntSetting( store, "sessionCount", 0 );
    private static final IntSetting dayCount = new IntSetting( store, "dayCount", 0 );
    /**
     * Empty by default, as style is.
     */
    private static final StringSetting sourceType = new StringSetting( store, "sourceType", "" );
    /**
     * Off by default, as are the three other flags in this group.
     */
    private static final BooleanSetting startup = new BooleanSetting( store, "startup", false );
    private static final BooleanSetting enabled = new BooleanSetting( store, "enabled", false );
    private static final StringSetting style = new StringSetting( store, "style", "" );
    private static final BooleanSetting disable = new BooleanSetting( store, "disable", false );
    private static final BooleanSetting hidden = new BooleanSetting( store, "hidden", false );

    // account
    private static final StringSetting name = new StringSetting( store, "accountName", "" );
    private static final StringSetting code = new StringSetting( store, "accountCode", "" );
    private static final IntSetting number = new IntSetting( store, "accountNumber", 0 );
    private static final StringSetting secret = new StringSetting( store, "accountPassword", "" );

    // the project that the details pane's entry tab reports progress on; none by default
    private static final StringSetting projectName = new StringSetting( store, "projectName", "" );

    /**
     * Also used as the settings store's identity, so changing either name points the program at a
     * different store.
     */
    public static String getVendorName() { return "Brabeza"; }
    public static String getProductName() { return "ProjectViewer"; }

    /** Writes every setting to the settings file. */
    public static void save() { store.save(); }

    // the views' filters are on; no setting turns them off
    public static boolean isFilterEnabled() { return true; }

    // the language the program's texts are shown in
    public static String getLanguage() { return Locale.getDefault().getLanguage(); }

    /**
     * The getters hand out the shared setting objects, not their values, so every caller works on
     * the same instance.
     */
    public static StringSetting getDateOrder() { return dateOrder; }
    public static StringSetting getDateSeparator() { return dateSeparator; }
    public static StringSetting getDateFormat() { return dateFormat; }
    public static BooleanSetting rememberDateFormat() { return rememberDateFormat; }

    public static StringSetting getLastDirectory() { return lastDirectory; }
    public static StringSetting getRecentFiles() { return recentFiles; }
    public static IntListSetting getColumnOrder() { return columnOrder; }
    public static IntListSetting getColumnWidths() { return columnWidths; }
    public static IntListSetting getResourceColumnOrder() { return resourceColumnOrder; }
    public static IntListSetting getResourceColumnWidths() { return resourceColumnWidths; }
    public static IntListSetting getTaskColumnOrder() { return taskColumnOrder; }
    public static IntListSetting getTaskColumnWidths() { return taskColumnWidths; }

    /**
     * The timeline's size and visibility settings.
     */
    public static IntSetting getWidthSetting() { return timelineWidth; }
    public static IntSetting getHeightSetting() { return timelineHeight; }
    public static BooleanSetting getPanelSetting() { return timelinePanel; }
    public static BooleanSetting getToolBarSetting() { return timelineToolBar; }

    /**
     * The page setup settings, in the order the fields are declared.
     */
    public static IntSetting paperSizeIndexSetting() { return paperSizeIndex; }
    public static IntSetting scalePercentSetting() { return scalePercent; }
    public static IntSetting pagesWideSetting() { return pagesWide; }
    public static IntSetting pagesTallSetting() { return pagesTall; }
    public static IntSetting orientationSetting() { return orientation; }
    public static DoubleSetting paperWidthSetting() { return paperWidth; }
    public static DoubleSetting paperHeightSetting() { return paperHeight; }
    public static DoubleSetting leftMarginSetting() { return leftMargin; }
    public static DoubleSetting topMarginSetting() { return topMargin; }
    public static DoubleSetting rightMarginSetting() { return rightMargin; }
    public static DoubleSetting bottomMarginSetting() { return bottomMargin; }
    public static StringSetting scaleModeSetting() { return scaleMode; }
    public static StringSetting headerAlignmentSetting() { return headerAlignment; }
    public static BooleanSetting printHeaderSetting() { return printHeader; }
    public static BooleanSetting printBordersSetting() { return printBorders; }

    /**
     * The preference settings, under the same names as their fields.
     */
    public static StringSetting mode() { return mode; }
    public static IntSetting interval() { return interval; }
    public static IntSetting sessionCount() { return sessionCount; }
    public static IntSetting dayCount() { return dayCount; }
    public static StringSetting sourceType() { return sourceType; }
    public static BooleanSetting startup() { return startup; }
    public static BooleanSetting enabled() { return enabled; }
    public static StringSetting style() { return style; }
    public static BooleanSetting disable() { return disable; }
    public static BooleanSetting hidden() { return hidden; }

    /**
     * The account settings.
     */
    public static StringSetting name() { return name; }
    public static StringSetting code() { return code; }
    public static IntSetting number() { return number; }
    public static StringSetting secret() { return secret; }

    /**
     * Returns only the current value, so callers cannot change it through this class. The default
     * empty string means no project.
     */
    public static String getProjectName() { return projectName.getValue(); }
}
