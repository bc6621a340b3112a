/*
 * Presents a three-tab Swing window for choosing paper size, orientation, margins, scaling and
 * header options for printing, and persists the choices through AppContext settings. Stored
 * settings flow in through loadSettings into this object's fields, out to the widgets through
 * updateFields, back from the widgets through readFields, and on to AppContext when every numeric
 * field parses. Paper sizes come from an XML resource parsed with JDOM into a static list shared
 * by all instances, with a static cache used when the resource cannot be opened. The widgets exist
 * only after show has built the frame with buildContentPane, so updateFields and readFields need
 * that call first. Message keys, XML names and log fragments are all taken by index from one
 * static string table.
 */
package com.brabeza.timeline;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class PageSetupDialog {
    /**
     * Starting value only: the constructor's loadSettings replaces it with the stored orientation
     * setting, and readFields later sets it to PageFormat.LANDSCAPE or PageFormat.PORTRAIT.
     */
    private int orientation = PageFormat.LANDSCAPE;

    /**
     * Assigned at the end of every show to a fresh instance, whose constructor reads the stored
     * settings; revert copies its values back. It stays null until show has run once.
     */
    private PageSetupDialog lastDialog = null; // the snapshot of the last user-committed setting

    /**
     * Static, so every instance shares one list; each loadPaperSizes call replaces it with a new
     * list, and the combo box and readFields index into it by combo-box position.
     */
    private static ArrayList<Entry> paperSizes = null;  //List of paper sizes
    /**
     * Holds the last non-empty list produced by loadPaperSizes; it is returned in place of a fresh
     * read when the resource cannot be opened.
     */
    private static ArrayList<Entry> cachedPaperSizes = null;  //cached List of paper sizes

    /**
     * Left and top hold margin distances in points, but readFields stores in the right and bottom
     * fields the printable width and height left after both margins, and updateFields turns them
     * back into inches by the same arithmetic.
     */
    private double leftMargin = 0.0;   //Left margin setting in points
    private double topMargin = 0.0;    //Top margin setting in points
    private double bottomMargin = 0.0; //Bottom margin setting in points
    private double rightMargin = 0.0;  //Right margin setting in points

    /**
     * Taken from the selected paper entry and swapped by readFields when landscape is chosen, so
     * an entry taller than wide ends up wider than tall; updateFields uses that comparison to pick
     * the orientation button.
     */
    private double paperWidth = 0.0;    //Paper width in points
    private double paperHeight = 0.0;   //Paper height in points

    /**
     * Loaded from the paper-size-index setting and used to select the combo-box item; readFields
     * saves the newly chosen index to the setting without writing this field.
     */
    private int paperSizeIndex = 0;  //Index in ArrayList of paper size

    /**
     * Holds either the localized text of the percent-scaling key or one of the table entries
     * "wide" or "tall"; updateFields compares against those exact strings to restore the radio
     * buttons and units box.
     */
    private String scaleMode = "";    //Scaling mode
    private int scalePercent = 0;    //Scaling percentage
    /**
     * Only the count matching the chosen units is parsed by readFields; the other keeps its
     * previous value and is saved unchanged.
     */
    private int pagesWide = 0;       //Number of pages wide
    private int pagesTall = 0;       //Number of pages high

    private String headerAlignment = "";  //Header alignment
    /**
     * Read from and written to bordersCheck, the checkbox labelled with the borders key.
     */
    private boolean printBorders = false;            //true if a footer is to be printed
    private boolean printHeader = false;             //true if a header is to be printed

    /**
     * Created once, on the first show; later shows reuse it, so the widgets built by
     * buildContentPane persist between openings.
     */
    private JFrame frame = null;
    /**
     * Remembered by show so that close can revalidate and repaint it.
     */
    private JFrame owner = null;

    /**
     * The widget fields are package-visible and stay null until buildContentPane runs; this box
     * lists the entry labels in paperSizes order, so a selected index is also an index into that
     * list.
     */
    JComboBox paperSizeBox = null;            //ComboBox listing the paper sizes

    JTextField leftMarginField = null;        //Left margin in inches
    JTextField topMarginField = null; //Top margin in inches
    JTextField rightMarginField = null;       //Right margin in inches
    JTextField bottomMarginField = null;       //Bottom margin in inches

    JRadioButton portraitButton = null;       //Portrait option
    JRadioButton landscapeButton = null;      //Landscape option

    JRadioButton percentButton = null;        //Scale to percent option
    JRadioButton fitButton = null;            //Scale to x down, y across option

    JTextField percentField = null;           //Text field for percentage
    JTextField pagesField = null;             //Text field for pages number
    /**
     * Index 0 is the pages-wide item and index 1 the pages-tall item; readFields and updateFields
     * both depend on that order.
     */
    JComboBox fitUnitsBox = null;             //ComboBox with the units options

    JCheckBox headerCheck = null;             //Checkbox to enable headers
    JComboBox headerAlignBox = null;       //Header alignment choices
    JCheckBox bordersCheck = null;             //Checkbox to print borders

    //Path of the paper sizes XML file
    private static final String filePath = "/paper-sizes.xml";

    /**
     * Reads the paper list and every stored setting at once, so a new instance is a snapshot of
     * what AppContext held at construction; show relies on this to build lastDialog.
     */
    public PageSetupDialog() {
        loadSettings();
    }

    /**
     * Returns the characters of the input in a new array, XORing the character with 30 when the
     * string has exactly one; longer strings pass through unchanged. The array is a fresh copy
     * from toCharArray, so decodeString may change it in place.
     */
    private static char[] xorChars(String in) {
        char[] chars = in.toCharArray();
        //Single-character strings get an extra XOR on their only character
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 30);
        }
        return chars;
    }

    /**
     * XORs every character in place with a key chosen by its position modulo five (one of four
     * listed keys, or 30 for the fifth position), then interns the result so equal strings
     * produced here share one instance.
     */
    private static String decodeString(char[] inChars) {
        for (int i = 0; i < inChars.length; i++) {
            int k = 30;
            switch (i % 5) {
                case 0:
                    k = 81;
                    break;

                case 1:
                    k = 106;
                    break;

                case 2:
                    k = 107;
                    break;

                case 3:
                    k = 123;
                    break;
            }
            inChars[i] = (char) (inChars[i] ^ k);
        }

        return (new String(inChars)).intern();
    }

    /**
     * Every lookup in the class uses a fixed index into this table, so inserting or removing an
     * entry shifts every later index and changes what each lookup receives. Some positions are
     * filled by decodeString calls, and some keys, such as the badPages key, appear at more than
     * one index.
     */
    private static final String[] encodedStrings = new String[]{
            "pagesetup.headerTab",
            "pagesetup.formatTab",
            "pagesetup.pagesTall",
            "pagesetup.paper",
            "button.cancel",
            "pagesetup.borders",
            "pagesetup.percentOfSize",
            "action.printPreview",
            "pagesetup.marginsCaption",
            "pagesetup.portrait",
            "pagesetup.scaleTo",
            "pagesetup.right",
            "pagesetup.top",
            "pagesetup.alignLeft",
            "pagesetup.landscape",
            "pagesetup.alignCenter",
            "pagesetup.left",
            "pagesetup.marginsTab",
            "pagesetup.alignAfter",
            "button.ok",
            "pagesetup.fitTo",
            "action.print",
            "pagesetup.align",
            "pagesetup.scale",
            "pagesetup.orientation",
            "pagesetup.bottom",
            "pagesetup.header",
            "pagesetup.pagesWide",
            "name",
            "paper",
            decodeString(xorChars("")),
            "height",
            decodeString(xorChars("")),
            "id",
            "width",
            "paper sizes read: ",
            "loadPaperSizes",
            ": ",
            "PageSetupDialog.",
            ": ",
            "tall",
            "pagesetup.scalePercent",
            "pagesetup.title",
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            "wide",
            "pagesetup.badPercent",
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            "pagesetup.badMargins",
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            "pagesetup.badPages",
            decodeString(xorChars("")),
            "pagesetup.badPages",
            decodeString(xorChars("")),
            decodeString(xorChars("")),
    };

    /**
     * Rebuilds the static paperSizes list from the XML resource, one Entry per matching child of
     * the root, and returns it. A missing resource with a non-empty cache returns the cache at
     * once. Any exception while parsing is logged and reported, and entries added before it are
     * kept, so the result can be partial or empty; a non-empty result becomes the new cache.
     */
    public static ArrayList<Entry> loadPaperSizes() {
        Reader fileReader;
        // Replaced before reading, so a failed read leaves an empty or partial list rather than
        // the previous one, unless the cache branch swaps the cache back in.
        paperSizes = new ArrayList<>();

        try {
            fileReader = null;

            //Open the paper size XML file
            try {
                fileReader = openResource(filePath);
            } catch (FileNotFoundException exc) {
                // Falls back only when an earlier call produced at least one entry; otherwise the
                // missing file is logged through Logger and reportError and the method goes on
                // with fileReader still null.
                if (cachedPaperSizes != null && cachedPaperSizes.size() > 0) {
                    paperSizes = cachedPaperSizes;
                    return paperSizes;
                }

                // Built from the path and a table entry, then sent both to Logger.error and, with
                // the method-name entry as site, to reportError.
                String errorMessage = filePath + encodedStrings[30];
                Logger.error(errorMessage);
                reportError(encodedStrings[36], errorMessage);
            }

            InputSource fileInputSource = new InputSource(fileReader);

            //Parse the XML file using JDOM, without resolving external entities
            SAXBuilder saxBuilder = new SAXBuilder();
            // Standard SAX feature URIs: with both set to false the parser does not load external
            // general or parameter entities while building the document.
            saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Parse or I/O failures thrown here skip the loop entirely and land in the outer
            // catch.
            Document document = saxBuilder.build(fileInputSource);
            Element paperSizesTag = document.getRootElement();
            // Only direct children of the root named by table entry 29, "paper", are read; other
            // and deeper elements are ignored. The list is untyped, so each item is cast to
            // Element below.
            List sizeRecords = paperSizesTag.getChildren(encodedStrings[29]);
            for (int i = 0, arraysize = sizeRecords.size(); i < arraysize; ++i) {
                Element sizeElement = (Element) sizeRecords.get(i);
                Attribute idAttribute = sizeElement.getAttribute(encodedStrings[33]);
                // Missing id or name attributes leave empty strings, which the Entry still
                // receives.
                String id = "";
                if (idAttribute != null) {
                    id = idAttribute.getValue();
                }

                Attribute nameAttribute = sizeElement.getAttribute(encodedStrings[28]);
                String name = "";
                if (nameAttribute != null) {
                    name = nameAttribute.getValue();
                }

                Attribute heightAttribute = sizeElement.getAttribute(encodedStrings[31]);
                String heightString = "";
                if (heightAttribute != null) {
                    heightString = heightAttribute.getValue();
                }

                // A missing or non-numeric height leaves a string that parseInt rejects with
                // NumberFormatException, ending the loop; entries read earlier stay in the list.
                // Example: three paper elements where the second lacks height give a list with one
                // entry.
                int height = Integer.parseInt(heightString);
                Attribute widthAttribute = sizeElement.getAttribute(encodedStrings[34]);
                String widthString = "";
                if (widthAttribute != null) {
                    widthString = widthAttribute.getValue();
                }

                int width = Integer.parseInt(widthString);
                // Height is passed before width; the argument order must match the Entry
                // constructor.
                Entry pagesize = new Entry(id, name, height, width);
                paperSizes.add(pagesize); //Append the pagesize info
            }

            // On success a count is logged through reportError, reading
            // "PageSetupDialog.loadPaperSizes: paper sizes read: 12" for twelve entries.
            reportError(encodedStrings[36], encodedStrings[35] + paperSizes.size());
        } catch (Exception exc) {
            // Logs the message alone, then reports it together with the exception class name after
            // a ": " separator.
            Logger.error(exc.getMessage());
            reportError(encodedStrings[36], encodedStrings[32] + exc.getMessage() + encodedStrings[37] + exc.getClass().getName());
        }

        // An empty list never replaces the cache, so one good read keeps serving later calls where
        // the resource cannot be opened.
        if (paperSizes != null && paperSizes.size() > 0) {
            cachedPaperSizes = paperSizes;
        }

        return paperSizes;
    }

    // the reader of a resource of the program; FileNotFoundException when it is missing
    private static Reader openResource(String path) throws FileNotFoundException {
        // The leading slash makes Class.getResourceAsStream resolve the path from the classpath
        // root rather than from this class's package; a null stream means no such resource.
        InputStream in = PageSetupDialog.class.getResourceAsStream(path);
        if (in == null) {
            throw new FileNotFoundException(path);
        }
        // Decodes the bytes as UTF-8 regardless of the platform default charset.
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Called by readFields with PageFormat constants; the value is not checked.
     */
    public void setOrientation(int orient) {
        this.orientation = orient;
    }

    public double getLeftMargin() {
        return leftMargin;
    }

    public double getTopMargin() {
        return topMargin;
    }

    public double getBottomMargin() {
        return bottomMargin;
    }

    public double getRightMargin() {
        return rightMargin;
    }

    /**
     * Reflect the last readFields or loadSettings; after a landscape commit these hold the swapped
     * dimensions.
     */
    public double getPaperHeight() {
        return paperHeight;
    }

    public double getPaperWidth() {
        return paperWidth;
    }

    public int getPaperSizeIndex() {
        return paperSizeIndex;
    }

    public String getScaleMode() {
        return scaleMode;
    }

    public int getScalePercent() {
        return scalePercent;
    }

    public int getPagesWide() {
        return pagesWide;
    }

    public int getPagesTall() {
        return pagesTall;
    }

    public String getHeaderAlignment() {
        return headerAlignment;
    }

    public boolean isPrintBorders() {
        return printBorders;
    }


    public boolean isPrintHeader() {
        return printHeader;
    }

    /**
     * Hides the frame rather than disposing it, so the built widgets survive for the next show;
     * the owner passed to show is then revalidated and repainted.
     */
    public void close() {
        if (frame != null) {
            frame.setVisible(false);
        }

        if (owner != null) {
            owner.validate();
            owner.repaint();
        }
    } //End close

    /**
     * Builds the frame on first use, reloads the stored settings and pushes them into the widgets,
     * shows the window, then takes a fresh snapshot for revert. It returns 0 in every case.
     */
    public int show(JFrame owner) {
        this.owner = owner;

        //Build the page setup dialog
        if (frame == null) {
            // Closing by the window's title-bar button disposes the frame, whereas close only
            // hides it.
            frame = new JFrame(Messages.localize(encodedStrings[42]));
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.setIconImage(new ImageIcon(DesktopUtils.getIconImage()).getImage());
            frame.addWindowListener(new PageSetupWindowListener(this));
            // buildContentPane creates every widget and ends with its own updateFields call, which
            // fills them from the constructor's settings before the reload below.
            frame.setContentPane(buildContentPane());

            //Offset from the main frame
            double offset = 35.0;

            //Dialog location
            Point mainLocation = SPVFrame.mainFrame.getLocation();
            // Placed 35 pixels right of and below the main frame's top-left corner; a main frame
            // at (100, 50) puts the dialog at (135, 85).
            double sx = mainLocation.getX();
            double sy = mainLocation.getY();
            double startx = sx + offset;
            double starty = sy + offset;
            frame.setLocation((int) startx, (int) starty);

            //Dialog size
            double localeFactor = 1.0;
            if (DesktopUtils.isSupportedLocale()) {
                localeFactor = 1.2;
            }
            final float windowWidthFactor = 350 * DesktopUtils.getFontScale();
            final float windowHeightFactor = 290 * DesktopUtils.getFontScale();
            // Width is 350 scaled by the font factor and by 1.2 for supported locales, height 290
            // scaled by the font factor alone; with a factor of 1.0 and a supported locale that
            // gives 420 by 290.
            int defaultWidth = (int) (windowWidthFactor * localeFactor);
            int defaultHeight = (int) (windowHeightFactor);
            // The width never falls below the content pane's preferred width, so longer translated
            // labels widen the window; the height stays at the computed value.
            frame.setSize(Math.max(defaultWidth, frame.getPreferredSize().width), defaultHeight);
        }

        // Order matters: the settings must be reloaded before updateFields copies them, and both
        // need the widgets created above.
        loadSettings();  //Reload the stored settings, overwriting any user selections
        updateFields();  //Reset widgets to current settings

        frame.setVisible(true);
        frame.validate();

        // The snapshot reads AppContext at this moment, so a later revert restores the values
        // stored when this show ran.
        lastDialog = new PageSetupDialog();
        return 0;
    } //End show


    //Build array of paper size names for ComboBox
    private Vector<String> buildPaperSizeNames() {
        // A Vector because the JComboBox constructor used for the paper box takes one; labels keep
        // paperSizes order so combo-box indexes match list indexes.
        Vector<String> sizeNames = new Vector<>();  //For ComboBox

        // Reads the static list at call time; an empty list yields an empty combo box.
        for (int i = 0, arraysize = paperSizes.size(); i < arraysize; ++i) {
            Entry pagesize = paperSizes.get(i);
            sizeNames.add(pagesize.getLabel());
        }

        return sizeNames;
    } //End buildPaperSizeNames

    //Build the dialog content pane
    private JPanel buildContentPane() {
        // The outer panel stacks the tabbed pane above the button row in a two-row GridBagLayout.
        JPanel outer = new JPanel();
        GridBagLayout layout1 = new GridBagLayout();
        GridBagConstraints constraint1 = new GridBagConstraints();
        outer.setLayout(layout1);

        //Build tabbed pane
        JTabbedPane tabbedPane = new JTabbedPane();
        //Tabbed pane - Format
        {
            // Format tab: labels sit in column 1 and controls in column 2 for rows 1 to 3, and the
            // two scaling radio buttons fill column 1 of rows 4 and 5 beside the percent and pages
            // panels.
            JPanel tab1 = new JPanel();
            ButtonGroup buttonGroup1 = new ButtonGroup();
            {
                GridBagLayout layout2 = new GridBagLayout();
                GridBagConstraints constraint2 = new GridBagConstraints();
                tab1.setLayout(layout2);

                //Paper label
                JLabel paperLabel = new JLabel(Messages.localize(encodedStrings[3]));
                // One constraints object is reused for each component;
                // GridBagLayout.setConstraints stores a copy, so resetting every field before each
                // call leaves earlier components unaffected.
                constraint2.gridx = 1;
                constraint2.gridy = 1;
                constraint2.gridwidth = 1;
                constraint2.gridheight = 1;
                constraint2.fill = GridBagConstraints.NONE;
                constraint2.weightx = 0.0;
                constraint2.weighty = 0.0;
                constraint2.anchor = GridBagConstraints.WEST;
                constraint2.insets = new Insets(15, 5, 0, 0);
                layout2.setConstraints(paperLabel, constraint2);
                tab1.add(paperLabel);

                //Orientation label
                JLabel orientationLabel = new JLabel(Messages.localize(encodedStrings[24]));
                constraint2.gridx = 1;
                constraint2.gridy = 2;
                constraint2.gridwidth = 1;
                constraint2.gridheight = 1;
                constraint2.fill = GridBagConstraints.NONE;
                constraint2.weightx = 0.0;
                constraint2.weighty = 0.0;
                constraint2.anchor = GridBagConstraints.WEST;
                constraint2.insets = new Insets(10, 5, 0, 0);
                layout2.setConstraints(orientationLabel, constraint2);
                tab1.add(orientationLabel);

                //Scale label
                JLabel scaleLabel = new JLabel(Messages.localize(encodedStrings[23]));
                constraint2.gridx = 1;
                constraint2.gridy = 3;
                constraint2.gridwidth = 1;
                constraint2.gridheight = 1;
                constraint2.fill = GridBagConstraints.NONE;
                constraint2.weightx = 0.0;
                constraint2.weighty = 0.0;
                constraint2.anchor = GridBagConstraints.WEST;
                constraint2.insets = new Insets(10, 5, 0, 0);
                layout2.setConstraints(scaleLabel, constraint2);
                tab1.add(scaleLabel);

                //Size pop-up
                paperSizeBox = new JComboBox(buildPaperSizeNames());  //Vector
                constraint2.gridx = 2;
                constraint2.gridy = 1;
                constraint2.gridwidth = 1;
                constraint2.gridheight = 1;
                constraint2.fill = GridBagConstraints.NONE;
                constraint2.weightx = 0.0;
                constraint2.weighty = 0.0;
                constraint2.anchor = GridBagConstraints.WEST;
                constraint2.insets = new Insets(15, 0, 0, 0);
                layout2.setConstraints(paperSizeBox, constraint2);
                tab1.add(paperSizeBox);

                //Scale to percentage
                percentButton = new JRadioButton(Messages.localize(encodedStrings[10]) + " ");
                buttonGroup1.add(percentButton);
                constraint2.gridx = 1;
                constraint2.gridy = 4;
                constraint2.gridwidth = 1;
                constraint2.gridheight = 1;
                constraint2.fill = GridBagConstraints.NONE;
                constraint2.weightx = 0.0;
                constraint2.weighty = 0.0;
                constraint2.anchor = GridBagConstraints.WEST;
                constraint2.insets = new Insets(10, 15, 0, 0);
                layout2.setConstraints(percentButton, constraint2);
                tab1.add(percentButton);

                //Fit to pages
                fitButton = new JRadioButton(Messages.localize(encodedStrings[20]));
                fitButton.setSelected(true);
                buttonGroup1.add(fitButton);
                constraint2.gridx = 1;
                constraint2.gridy = 5;
                constraint2.gridwidth = 1;
                constraint2.gridheight = 1;
                constraint2.fill = GridBagConstraints.NONE;
                constraint2.weightx = 0.0;
                constraint2.weighty = 0.0;
                constraint2.anchor = GridBagConstraints.WEST;
                constraint2.insets = new Insets(3, 15, 20, 0);
                layout2.setConstraints(fitButton, constraint2);
                tab1.add(fitButton);

                //Landscape/portrait Panel
                JPanel sidesPanel = new JPanel();
                // Portrait and landscape sit side by side in their own panel; buttonGroup2 keeps
                // them mutually exclusive, and updateFields sets both explicitly.
                ButtonGroup buttonGroup2 = new ButtonGroup();
                {
                    GridBagLayout layout3 = new GridBagLayout();
                    GridBagConstraints constraint3 = new GridBagConstraints();
                    sidesPanel.setLayout(layout3);

                    //Portrait
                    portraitButton = new JRadioButton(Messages.localize(encodedStrings[9]));
                    portraitButton.setSelected(true);
                    buttonGroup2.add(portraitButton);
                    constraint3.gridx = 0;
                    constraint3.gridy = 0;
                    constraint3.gridwidth = 3;
                    constraint3.gridheight = 1;
                    constraint3.fill = GridBagConstraints.NONE;
                    constraint3.weightx = 1.0;
                    constraint3.weighty = 0.0;
                    constraint3.anchor = GridBagConstraints.WEST;
                    layout3.setConstraints(portraitButton, constraint3);
                    sidesPanel.add(portraitButton);

                    //Landscape
                    landscapeButton = new JRadioButton(Messages.localize(encodedStrings[14]));
                    buttonGroup2.add(landscapeButton);
                    constraint3.gridx = 3;
                    constraint3.gridy = 0;
                    constraint3.gridwidth = 2;
                    constraint3.gridheight = 1;
                    constraint3.fill = GridBagConstraints.NONE;
                    constraint3.weightx = 1.0;
                    constraint3.weighty = 0.0;
                    constraint3.anchor = GridBagConstraints.WEST;
                    constraint3.insets = new Insets(0, 15, 0, 0);
                    layout3.setConstraints(landscapeButton, constraint3);
                    sidesPanel.add(landscapeButton);
                }
                constraint2.gridx = 2;
                constraint2.gridy = 2;
                constraint2.gridwidth = 1;
                constraint2.gridheight = 1;
                constraint2.fill = GridBagConstraints.NONE;
                constraint2.weightx = 0.0;
                constraint2.weighty = 0.0;
                constraint2.anchor = GridBagConstraints.NORTHWEST;
                constraint2.insets = new Insets(10, 0, 0, 0);
                layout2.setConstraints(sidesPanel, constraint2);
                tab1.add(sidesPanel);

                //% text panel
                JPanel percentPanel = new JPanel();
                {
                    GridBagLayout layout4 = new GridBagLayout();
                    GridBagConstraints constraint4 = new GridBagConstraints();
                    percentPanel.setLayout(layout4);

                    // The percent field stretches horizontally in its panel, with the localized
                    // percent label after it.
                    percentField = new JTextField();
                    constraint4.gridx = 0;
                    constraint4.gridy = 0;
                    constraint4.gridwidth = 1;
                    constraint4.gridheight = 1;
                    constraint4.fill = GridBagConstraints.HORIZONTAL;
                    constraint4.weightx = 1.0;
                    constraint4.weighty = 0.0;
                    constraint4.anchor = GridBagConstraints.WEST;
                    constraint4.insets = new Insets(0, 5, 0, 0);
                    layout4.setConstraints(percentField, constraint4);
                    percentPanel.add(percentField);

                    //Label after the percentage field
                    JLabel pctLabel = new JLabel(Messages.localize(encodedStrings[6]));
                    constraint4.gridx = 1;
                    constraint4.gridy = 0;
                    constraint4.gridwidth = 1;
                    constraint4.gridheight = 1;
                    constraint4.fill = GridBagConstraints.NONE;
                    constraint4.weightx = 0.0;
                    constraint4.weighty = 0.0;
                    constraint4.anchor = GridBagConstraints.WEST;
                    constraint4.insets = new Insets(0, 5, 0, 0);
                    layout4.setConstraints(pctLabel, constraint4);
                    percentPanel.add(pctLabel);
                }
                constraint2.gridx = 2;
                constraint2.gridy = 4;
                constraint2.gridwidth = 1;
                constraint2.gridheight = 1;
                constraint2.fill = GridBagConstraints.HORIZONTAL;
                constraint2.weightx = 0.0;
                constraint2.weighty = 0.0;
                constraint2.anchor = GridBagConstraints.NORTHWEST;
                constraint2.insets = new Insets(10, 0, 0, 0);
                layout2.setConstraints(percentPanel, constraint2);
                tab1.add(percentPanel);

                //Pages panel
                JPanel pagesPanel = new JPanel();
                {
                    GridBagLayout layout5 = new GridBagLayout();
                    GridBagConstraints constraint5 = new GridBagConstraints();
                    pagesPanel.setLayout(layout5);

                    // One shared pages field; the units box beside it decides whether readFields
                    // treats the number as pages wide or pages tall.
                    pagesField = new JTextField();
                    constraint5.gridx = 0;
                    constraint5.gridy = 0;
                    constraint5.gridwidth = 1;
                    constraint5.gridheight = 1;
                    constraint5.fill = GridBagConstraints.HORIZONTAL;
                    constraint5.weightx = 1.0;
                    constraint5.weighty = 0.0;
                    constraint5.anchor = GridBagConstraints.WEST;
                    constraint5.insets = new Insets(0, 5, 20, 0);
                    layout5.setConstraints(pagesField, constraint5);
                    pagesPanel.add(pagesField);

                    //Units picker
                    String[] units = {Messages.localize(encodedStrings[27]), Messages.localize(encodedStrings[2])};
                    // The item order fixes the meaning of the selected index: 0 for pages wide, 1
                    // for pages tall.
                    fitUnitsBox = new JComboBox(units);
                    constraint5.gridx = 1;
                    constraint5.gridy = 0;
                    constraint5.gridwidth = 1;
                    constraint5.gridheight = 1;
                    constraint5.fill = GridBagConstraints.HORIZONTAL;
                    constraint5.weightx = 1.0;
                    constraint5.weighty = 0.0;
                    constraint5.anchor = GridBagConstraints.WEST;
                    constraint5.insets = new Insets(0, 5, 20, 0);
                    layout5.setConstraints(fitUnitsBox, constraint5);
                    pagesPanel.add(fitUnitsBox);
                }
                constraint2.gridx = 2;
                constraint2.gridy = 5;
                constraint2.gridwidth = 1;
                constraint2.gridheight = 1;
                constraint2.fill = GridBagConstraints.HORIZONTAL;
                constraint2.weightx = 0.0;
                constraint2.weighty = 0.0;
                constraint2.anchor = GridBagConstraints.NORTHWEST;
                constraint2.insets = new Insets(3, 0, 0, 0);
                layout2.setConstraints(pagesPanel, constraint2);
                tab1.add(pagesPanel);

                //End Format tab
            }
            // Tabs appear in the order they are added: Format, then Margins, then the header tab.
            tabbedPane.addTab(Messages.localize(encodedStrings[1]), tab1);
        }

        //Tabbed pane - Margins
        {
            // Margins tab: a caption across the top, left and top labels with their fields in the
            // left half, right and bottom labels with theirs in the right half. Values are typed
            // in inches and converted to points by readFields.
            JPanel tab2 = new JPanel();
            {
                GridBagLayout layout6 = new GridBagLayout();
                GridBagConstraints constraint6 = new GridBagConstraints();
                tab2.setLayout(layout6);

                //Caption label
                JLabel captionLabel = new JLabel(Messages.localize(encodedStrings[8]));
                // The caption spans five grid columns so it lines up over both halves.
                constraint6.gridx = 2;
                constraint6.gridy = 1;
                constraint6.gridwidth = 5;
                constraint6.gridheight = 1;
                constraint6.fill = GridBagConstraints.NONE;
                constraint6.weightx = 0.0;
                constraint6.weighty = 0.0;
                constraint6.anchor = GridBagConstraints.WEST;
                constraint6.insets = new Insets(10, 10, 10, 0);
                layout6.setConstraints(captionLabel, constraint6);
                tab2.add(captionLabel);

                //Left margin label
                JLabel leftLabel = new JLabel(Messages.localize(encodedStrings[16]));
                constraint6.gridx = 2;
                constraint6.gridy = 2;
                constraint6.gridwidth = 2;
                constraint6.gridheight = 1;
                constraint6.fill = GridBagConstraints.NONE;
                constraint6.weightx = 0.0;
                constraint6.weighty = 0.0;
                constraint6.anchor = GridBagConstraints.NORTH;
                constraint6.insets = new Insets(10, 15, 0, 0);
                layout6.setConstraints(leftLabel, constraint6);
                tab2.add(leftLabel);

                //Top margin label
                JLabel topLabel = new JLabel(Messages.localize(encodedStrings[12]));
                constraint6.gridx = 2;
                constraint6.gridy = 3;
                constraint6.gridwidth = 2;
                constraint6.gridheight = 1;
                constraint6.fill = GridBagConstraints.NONE;
                constraint6.weightx = 0.0;
                constraint6.weighty = 0.0;
                constraint6.anchor = GridBagConstraints.WEST;
                constraint6.insets = new Insets(10, 15, 0, 0);
                layout6.setConstraints(topLabel, constraint6);
                tab2.add(topLabel);

                //Left text field
                leftMarginField = new JTextField();
                // Left and top fields span columns 4 to 6, leaving column 7 onward for the
                // right-hand labels.
                constraint6.gridx = 4;
                constraint6.gridy = 2;
                constraint6.gridwidth = 3;
                constraint6.gridheight = 1;
                constraint6.fill = GridBagConstraints.HORIZONTAL;
                constraint6.weightx = 1.0;
                constraint6.weighty = 0.0;
                constraint6.anchor = GridBagConstraints.WEST;
                constraint6.insets = new Insets(10, 5, 0, 0);
                layout6.setConstraints(leftMarginField, constraint6);
                tab2.add(leftMarginField);

                //Top text field
                topMarginField = new JTextField();
                constraint6.gridx = 4;
                constraint6.gridy = 3;
                constraint6.gridwidth = 3;
                constraint6.gridheight = 1;
                constraint6.fill = GridBagConstraints.HORIZONTAL;
                constraint6.weightx = 1.0;
                constraint6.weighty = 0.0;
                constraint6.anchor = GridBagConstraints.WEST;
                constraint6.insets = new Insets(10, 5, 0, 0);
                layout6.setConstraints(topMarginField, constraint6);
                tab2.add(topMarginField);

                //Right margin label
                JLabel rightLabel = new JLabel(Messages.localize(encodedStrings[11]));
                constraint6.gridx = 7;
                constraint6.gridy = 2;
                constraint6.gridwidth = 2;
                constraint6.gridheight = 1;
                constraint6.fill = GridBagConstraints.NONE;
                constraint6.weightx = 0.0;
                constraint6.weighty = 0.0;
                constraint6.anchor = GridBagConstraints.WEST;
                constraint6.insets = new Insets(10, 15, 0, 0);
                layout6.setConstraints(rightLabel, constraint6);
                tab2.add(rightLabel);

                //Bottom margin label
                JLabel bottomLabel = new JLabel(Messages.localize(encodedStrings[25]));
                constraint6.gridx = 7;
                constraint6.gridy = 3;
                constraint6.gridwidth = 2;
                constraint6.gridheight = 1;
                constraint6.fill = GridBagConstraints.NONE;
                constraint6.weightx = 0.0;
                constraint6.weighty = 0.0;
                constraint6.anchor = GridBagConstraints.WEST;
                constraint6.insets = new Insets(10, 15, 0, 0);
                layout6.setConstraints(bottomLabel, constraint6);
                tab2.add(bottomLabel);

                //Right text field
                rightMarginField = new JTextField();
                // Right and bottom fields start at column 9, after the two-column labels at column
                // 7.
                constraint6.gridx = 9;
                constraint6.gridy = 2;
                constraint6.gridwidth = 2;
                constraint6.gridheight = 1;
                constraint6.fill = GridBagConstraints.HORIZONTAL;
                constraint6.weightx = 1.0;
                constraint6.weighty = 0.0;
                constraint6.anchor = GridBagConstraints.WEST;
                constraint6.insets = new Insets(10, 5, 0, 0);
                layout6.setConstraints(rightMarginField, constraint6);
                tab2.add(rightMarginField);

                //Bottom text field
                bottomMarginField = new JTextField();
                constraint6.gridx = 9;
                constraint6.gridy = 3;
                constraint6.gridwidth = 2;
                constraint6.gridheight = 1;
                constraint6.fill = GridBagConstraints.HORIZONTAL;
                constraint6.weightx = 1.0;
                constraint6.weighty = 0.0;
                constraint6.anchor = GridBagConstraints.WEST;
                constraint6.insets = new Insets(10, 5, 0, 0);
                layout6.setConstraints(bottomMarginField, constraint6);
                tab2.add(bottomMarginField);
            }
            tabbedPane.addTab(Messages.localize(encodedStrings[17]), tab2);
        }

        //Tabbed pane - Header/footer
        {
            // Header tab: the header checkbox, the borders checkbox and the alignment row occupy
            // grid rows 2, 3 and 4, whatever order they are added in.
            JPanel tab3 = new JPanel();
            GridBagLayout layout7 = new GridBagLayout();
            GridBagConstraints constraint7 = new GridBagConstraints();
            tab3.setLayout(layout7);

            //Header checkbox
            headerCheck = new JCheckBox(Messages.localize(encodedStrings[26]));
            // Starts checked only until updateFields applies the stored header setting.
            headerCheck.setSelected(true);
            constraint7.gridx = 2;
            constraint7.gridy = 2;
            constraint7.gridwidth = 1;
            constraint7.gridheight = 1;
            constraint7.fill = GridBagConstraints.NONE;
            constraint7.weightx = 0.0;
            constraint7.weighty = 0.0;
            constraint7.anchor = GridBagConstraints.WEST;
            constraint7.insets = new Insets(10, 20, 0, 0);
            layout7.setConstraints(headerCheck, constraint7);
            tab3.add(headerCheck);

            //Header align panel
            JPanel alignPanel = new JPanel();
            GridBagLayout layout8 = new GridBagLayout();
            GridBagConstraints constraint8 = new GridBagConstraints();
            alignPanel.setLayout(layout8);

            //Align label
            JLabel align = new JLabel(Messages.localize(encodedStrings[22]));
            constraint8.gridx = 0;
            constraint8.gridy = 0;
            constraint8.gridwidth = 1;
            constraint8.gridheight = 1;
            constraint8.fill = GridBagConstraints.NONE;
            constraint8.weightx = 0.0;
            constraint8.weighty = 0.0;
            constraint8.anchor = GridBagConstraints.WEST;
            layout8.setConstraints(align, constraint8);
            alignPanel.add(align);

            //Alignment ComboBox
            String[] alignments = {Messages.localize(encodedStrings[13]), Messages.localize(encodedStrings[15])};
            // Two items, left and center, as localized text; readFields stores the selected text
            // itself, so updateFields can restore it only while the same localized text is in use.
            headerAlignBox = new JComboBox(alignments);
            constraint8.gridx = 1;
            constraint8.gridy = 0;
            constraint8.gridwidth = 1;
            constraint8.gridheight = 1;
            constraint8.fill = GridBagConstraints.NONE;
            constraint8.weightx = 0.0;
            constraint8.weighty = 0.0;
            constraint8.anchor = GridBagConstraints.WEST;
            constraint8.insets = new Insets(0, 10, 0, 0);
            layout8.setConstraints(headerAlignBox, constraint8);
            alignPanel.add(headerAlignBox);

            //Label after the alignment ComboBox
            JLabel alignment = new JLabel(Messages.localize(encodedStrings[18]));
            constraint8.gridx = 2;
            constraint8.gridy = 0;
            constraint8.gridwidth = 1;
            constraint8.gridheight = 1;
            constraint8.fill = GridBagConstraints.HORIZONTAL;
            constraint8.weightx = 1.0;
            constraint8.weighty = 1.0;
            constraint8.anchor = GridBagConstraints.NORTH;
            constraint8.insets = new Insets(0, 10, 0, 0);
            layout8.setConstraints(alignment, constraint8);
            alignPanel.add(alignment);

            //Close header Panel
            constraint7.gridx = 2;
            constraint7.gridy = 4;
            constraint7.gridwidth = 1;
            constraint7.gridheight = 1;
            constraint7.fill = GridBagConstraints.NONE;
            constraint7.weightx = 0.0;
            constraint7.weighty = 0.0;
            constraint7.anchor = GridBagConstraints.NORTHWEST;
            constraint7.insets = new Insets(10, 22, 0, 0);
            layout7.setConstraints(alignPanel, constraint7);
            tab3.add(alignPanel);

            //Footer checkbox
            bordersCheck = new JCheckBox(Messages.localize(encodedStrings[5]));
            // Row 3 places the borders checkbox between the header checkbox and the alignment
            // panel.
            constraint7.gridx = 2;
            constraint7.gridy = 3;
            constraint7.gridwidth = 1;
            constraint7.gridheight = 1;
            constraint7.fill = GridBagConstraints.HORIZONTAL;
            constraint7.weightx = 1.0;
            constraint7.weighty = 0.0;
            constraint7.anchor = GridBagConstraints.NORTH;
            constraint7.insets = new Insets(10, 20, 0, 0);
            layout7.setConstraints(bordersCheck, constraint7);
            tab3.add(bordersCheck);

            // The header tab is labelled with the first table entry.
            tabbedPane.addTab(Messages.localize(encodedStrings[0]), tab3);
        }

        //End tabbed pane
        constraint1.gridx = 0;
        // Row 0 of the outer layout holds the tabbed pane; the button panel goes in row 1.
        constraint1.gridy = 0;
        constraint1.gridwidth = 1;
        constraint1.gridheight = 1;
        constraint1.fill = GridBagConstraints.NONE;
        constraint1.weightx = 0.0;
        constraint1.weighty = 0.0;
        constraint1.anchor = GridBagConstraints.WEST;
        layout1.setConstraints(tabbedPane, constraint1);
        outer.add(tabbedPane);

        //Button panel
        JPanel okCancel = new JPanel();
        GridBagLayout layout9 = new GridBagLayout();
        GridBagConstraints constraint9 = new GridBagConstraints();
        okCancel.setLayout(layout9);

        //OK button
        JButton okButton = new JButton(Messages.localize(encodedStrings[19]));
        // Buttons run OK, Cancel, Print, Preview from left to right in one row, each with 7-pixel
        // side insets.
        constraint9.gridx = 0;
        constraint9.gridy = 0;
        constraint9.gridwidth = 1;
        constraint9.gridheight = 1;
        constraint9.fill = GridBagConstraints.NONE;
        constraint9.weightx = 0.0;
        constraint9.weighty = 0.0;
        constraint9.anchor = GridBagConstraints.NORTH;
        constraint9.insets = new Insets(10, 7, 0, 7);
        layout9.setConstraints(okButton, constraint9);
        okCancel.add(okButton);

        //Cancel button
        JButton cancelButton = new JButton(Messages.localize(encodedStrings[4]));
        constraint9.gridx = 1;
        constraint9.gridy = 0;
        constraint9.gridwidth = 1;
        constraint9.gridheight = 1;
        constraint9.fill = GridBagConstraints.NONE;
        constraint9.weightx = 0.0;
        constraint9.weighty = 0.0;
        constraint9.anchor = GridBagConstraints.NORTH;
        constraint9.insets = new Insets(10, 7, 0, 7);
        layout9.setConstraints(cancelButton, constraint9);
        okCancel.add(cancelButton);

        //Print button
        JButton printButton = new JButton(Messages.localize(encodedStrings[21]));
        constraint9.gridx = 2;
        constraint9.gridy = 0;
        constraint9.gridwidth = 1;
        constraint9.gridheight = 1;
        constraint9.fill = GridBagConstraints.NONE;
        constraint9.weightx = 0.0;
        constraint9.weighty = 0.0;
        constraint9.anchor = GridBagConstraints.NORTH;
        constraint9.insets = new Insets(10, 7, 0, 7);
        layout9.setConstraints(printButton, constraint9);
        okCancel.add(printButton);

        //Preview button
        JButton previewButton = new JButton(Messages.localize(encodedStrings[7]));
        constraint9.gridx = 3;
        constraint9.gridy = 0;
        constraint9.gridwidth = 1;
        constraint9.gridheight = 1;
        constraint9.fill = GridBagConstraints.NONE;
        constraint9.weightx = 0.0;
        constraint9.weighty = 0.0;
        constraint9.anchor = GridBagConstraints.NORTH;
        constraint9.insets = new Insets(10, 7, 0, 7);
        layout9.setConstraints(previewButton, constraint9);
        okCancel.add(previewButton);

        //Add button panel
        constraint1.gridx = 0;
        // The button panel fills the row horizontally beneath the tabs.
        constraint1.gridy = 1;
        constraint1.gridwidth = 1;
        constraint1.gridheight = 1;
        constraint1.fill = GridBagConstraints.HORIZONTAL;
        constraint1.weightx = 0.0;
        constraint1.weighty = 0.0;
        constraint1.anchor = GridBagConstraints.NORTH;
        layout1.setConstraints(okCancel, constraint1);
        outer.add(okCancel);

        //*** Button actions ***

        //Print
        printButton.addActionListener(new ApplyButtonListener(this));

        //Preview
        previewButton.addActionListener(new RefreshActionListener(this));

        //Cancel
        cancelButton.addActionListener(new CancelButtonListener(this));

        //OK
        okButton.addActionListener(new OkButtonListener(this));

        // Installs an InputVerifier with bounds 1 and 100; Swing consults an input verifier when
        // focus tries to leave the field. readFields parses the text again on its own.
        percentField.setInputVerifier(new RangeVerifier(1, 100));

        // Fills every widget just created; at this point the fields hold what loadSettings read.
        updateFields();  //Fill all the widgets with settings

        return outer;
    } //End buildContentPane


    //Extract values from widgets
    private int readFields() {
        // The site name passed to reportError for every failure in this method.
        String action = encodedStrings[53];
        // Only number-parse failures set this to -1; other exceptions are reported and leave it at
        // 0, so the settings are still saved.
        int errors = 0; //No errors (yet)

        // Written to the paper-size-index setting at the end; stays 0 if reading the combo box
        // throws.
        int selectedSize = 0;   //Size selected in popup menu (integer index into array)


        //Extract paper size information, set paper size, and set orientation
        //Paper size
        try {
            // getSelectedIndex gives -1 when nothing is selected, and paperSizes.get then throws;
            // the catch reports it and keeps the previous dimensions.
            selectedSize = paperSizeBox.getSelectedIndex();
            // With an empty paper list the dimensions keep the values loaded from the settings.
            if (paperSizes.size() > 0) {
                Entry pagesize = paperSizes.get(selectedSize);        //Pagesize object
                paperWidth = pagesize.getWidth();
                paperHeight = pagesize.getHeight();
            } //Endif > 0 paper sizes

        } catch (Exception exc) {
            // Reported message joins a table entry, the exception class, ": " and the exception
            // message; errors stays 0.
            String err = encodedStrings[55] + exc.getClass().getName() + encodedStrings[37] + exc.getMessage();
            reportError(action, err);
        } //End try


        //Orientation
        try {
            boolean landscape = landscapeButton.isSelected();
            // Swaps only when a paper width is known: an entry of 612 by 792 points becomes width
            // 792 and height 612. With no width the orientation is recorded as portrait.
            if ((landscape) && (paperWidth > 0.0)) {
                double width = paperWidth;  //Swap height and width
                paperWidth = paperHeight;
                paperHeight = width;
                setOrientation(PageFormat.LANDSCAPE);
                // When DebugFlags.isTesting is set, the orientation is recorded as portrait
                // although width and height stay swapped.
                if (DebugFlags.isTesting) {
                    setOrientation(PageFormat.PORTRAIT);
                }

            } else  //Portrait orientation
            {
                setOrientation(PageFormat.PORTRAIT);
            }

        } catch (Exception exc) {
            String err = encodedStrings[56] + exc.getClass().getName() + encodedStrings[37] + exc.getMessage();
            reportError(action, err);
        } //End try


        //Extract margin information - must convert from inches to points (72.0 per inch).
        String leftInputString = "";   //Left margin, in inches
        String rightInputString = "";  //Right margin, in inches
        String topInputString = "";    //Top margin, in inches
        String bottomInputString = ""; //Bottom margin, in inches
        double leftInputs = 0.0;  //Left margin, inches
        double rightInputs = 0.0; //Right margin, inches
        double topInputs = 0.0;   //Top margin, inches
        double bottomInputs = 0.0;  //Bottom margin, inches

        try {
            // Blank fields fail parsing just as non-numeric text does.
            leftInputString = leftMarginField.getText();
            rightInputString = rightMarginField.getText();
            topInputString = topMarginField.getText();
            bottomInputString = bottomMarginField.getText();

            try {
                // Parsed in the order left, right, top, bottom; the first failure stops the rest,
                // so later values remain 0.0 while earlier ones are kept. Example: "1", "x", "1",
                // "1" gives left 1.0 and right, top and bottom 0.0.
                leftInputs = Double.parseDouble(leftInputString);
                rightInputs = Double.parseDouble(rightInputString);
                topInputs = Double.parseDouble(topInputString);
                bottomInputs = Double.parseDouble(bottomInputString);
            } catch (NumberFormatException exc) {
                // The localized bad-margins message is only logged as a warning; nothing is shown
                // in the dialog here.
                String err = Messages.localize(encodedStrings[49]);
                Logger.warn(err);
                errors = -1;
            } //End try

        } catch (Exception exc) {
            String err = encodedStrings[44] + exc.getClass().getName() + encodedStrings[37] + exc.getMessage();
            reportError(action, err);
        } //End try


        //Set margin information
        try {
            double pointsPerInch = 72.0;  //Points per inch for Java printing
            // Inches times 72 gives points, so 0.5 inch becomes 36.0. These assignments run even
            // after a parse failure, so the fields change although nothing is saved.
            leftMargin = (leftInputs * pointsPerInch);     //in points
            topMargin = (topInputs * pointsPerInch);      //in points
            // Holds the printable width, not a margin: a 612-point width with 0.5-inch margins
            // gives 612 - 36 - 36 = 540. It is 0 when no paper width is known.
            rightMargin = (paperWidth <= 0 ? 0 : (paperWidth - (leftInputs * pointsPerInch) - (rightInputs * pointsPerInch)));  //in points
            // The same for height, without a zero guard: 792 points with 1-inch top and bottom
            // margins gives 792 - 72 - 72 = 648.
            bottomMargin = (paperHeight - (topInputs * pointsPerInch) - (bottomInputs * pointsPerInch));  //in points

        } catch (Exception exc) {
            String err = encodedStrings[48] + exc.getClass().getName() + encodedStrings[37] + exc.getMessage();
            reportError(action, err);
        } //End try


        //Print-scaling information
        {
            boolean percentChecked = false; //Default is unchecked
            // A button group guarantees at most one of the two is selected; anything but the
            // percent button falls to the fit-to-pages branch.
            if (percentButton.isSelected()) {
                percentChecked = true; //Percent scaling
            }

            if (percentChecked) {
                try {
                    // Stores the localized text of the scale-percent key as the mode; updateFields
                    // recognises percent mode by comparing with the same localized text.
                    scaleMode = Messages.localize(encodedStrings[41]);
                    String percentString = percentField.getText();

                    try {
                        // Non-numeric or blank text keeps the previous scalePercent and blocks
                        // saving; the range is not checked here.
                        scalePercent = Integer.parseInt(percentString);
                    } catch (NumberFormatException exc) {
                        String err = Messages.localize(encodedStrings[46]);
                        Logger.warn(err);
                        errors = -1;
                    } //End try

                } catch (Exception exc) {
                    String err = encodedStrings[51] + exc.getClass().getName() + encodedStrings[37] + exc.getMessage();
                    reportError(action, err);
                } //End try
            } else  //Fit to pages option
            {
                String pagesString = pagesField.getText();
                // Index 0 means pages wide; any other index, including -1 when nothing is
                // selected, takes the tall branch.
                int fitMode = fitUnitsBox.getSelectedIndex();

                if (fitMode == 0) {
                    try {
                        // "wide" mode parses only pagesWide; pagesTall keeps its earlier value and
                        // is saved as it was.
                        scaleMode = encodedStrings[45];
                        try {
                            pagesWide = Integer.parseInt(pagesString);
                        } catch (NumberFormatException exc) {
                            String err = Messages.localize(encodedStrings[54]);
                            Logger.warn(err);
                            errors = -1;
                        } //End try
                    } catch (Exception exc) {
                        String err = encodedStrings[50] + exc.getClass().getName() + encodedStrings[37] + exc.getMessage();
                        reportError(action, err);
                    } //End try
                } else {
                    try {
                        // "tall" mode parses only pagesTall; pagesWide keeps its earlier value.
                        scaleMode = encodedStrings[40];
                        try {
                            pagesTall = Integer.parseInt(pagesString);
                        } catch (NumberFormatException exc) {
                            String err = Messages.localize(encodedStrings[52]);
                            Logger.warn(err);
                            errors = -1;
                        } //End try
                    } catch (Exception exc) {
                        String err = encodedStrings[47] + exc.getClass().getName() + encodedStrings[37] + exc.getMessage();
                        reportError(action, err);
                    } //End try
                } //End if fitMode
            } //End if-else percent

        } //End print scaling info

        //Header/footer information
        printHeader = headerCheck.isSelected();
        try {
            // Stores the displayed item text, or null when nothing is selected.
            headerAlignment = (String) headerAlignBox.getSelectedItem();
            printBorders = bordersCheck.isSelected();
        } catch (Exception exc) {
            String err = encodedStrings[43] + exc.getClass().getName() + encodedStrings[37] + exc.getMessage();
            reportError(action, err);
        } //End try

        //Update the stored settings when all fields were valid
        if (errors == 0) {
            {
                // Runs only when no number failed to parse; one block writes all fifteen settings,
                // so a failed number leaves every stored setting as it was.
                AppContext.scaleModeSetting().setValue(scaleMode); //The selected operation
                AppContext.scalePercentSetting().setValue(scalePercent);//Percentage scaling
                AppContext.pagesWideSetting().setValue(pagesWide); //Horizontal pages
                AppContext.pagesTallSetting().setValue(pagesTall); //Vertical pages
                AppContext.printHeaderSetting().setValue(printHeader); //Print headers?
                AppContext.headerAlignmentSetting().setValue(headerAlignment); //Header alignment
                AppContext.printBordersSetting().setValue(printBorders); //Print footers?
                AppContext.paperWidthSetting().setValue(paperWidth);
                AppContext.paperHeightSetting().setValue(paperHeight);
                AppContext.leftMarginSetting().setValue(leftMargin);
                AppContext.topMarginSetting().setValue(topMargin);
                AppContext.rightMarginSetting().setValue(rightMargin);
                AppContext.bottomMarginSetting().setValue(bottomMargin);
                // The value set in the orientation step above, including the portrait override in
                // testing mode.
                AppContext.orientationSetting().setValue(orientation);
                // The combo-box position is stored, not the paperSizeIndex field.
                AppContext.paperSizeIndexSetting().setValue(selectedSize);
            }
        }
        // 0 means the settings were saved, -1 that a number did not parse; each caller treats only
        // 0 as success.
        return errors;
    } //End readFields


    //Apply the settings and close the dialog
    private void applyAndClose() {
        // Closes and refreshes only on success; after a parse failure the dialog stays open with
        // the user's entries.
        int ok = readFields();

        if (ok == 0) //return 0 means not failed
        {
            close();  //Close the dialog frame

            //Refresh the preview drawing and thumbnail panels, if it's visible
            if ((SPVFrame.previewFrame != null) && (SPVFrame.previewFrame.isVisible())) {
                // Resets the preview to page index 0 before its thumbnail layout and main view are
                // redrawn with the new settings.
                SPVFrame.previewFrame.setPageIndex(0);
                SPVFrame.previewFrame.refreshLayout();   //Redraw the thumbnail view
                SPVFrame.previewFrame.refresh();   //Redraw the main view
                SPVFrame.previewFrame.setVisible(true);
            } //Endif

        }

    } //End applyAndClose

    //Cancel
    private void revert() {
        //Revert to last committed settings
        this.leftMargin = lastDialog.getLeftMargin();
        // Copies every value field from the snapshot taken in show, without reading widgets or
        // writing AppContext; lastDialog is null until show has run, and the next show reloads
        // from AppContext anyway.
        this.topMargin = lastDialog.getTopMargin();
        this.bottomMargin = lastDialog.getBottomMargin();
        this.rightMargin = lastDialog.getRightMargin();
        this.paperWidth = lastDialog.getPaperWidth();
        this.paperHeight = lastDialog.getPaperHeight();
        this.paperSizeIndex = lastDialog.getPaperSizeIndex();
        this.scaleMode = lastDialog.getScaleMode();
        this.scalePercent = lastDialog.getScalePercent();
        this.pagesWide = lastDialog.getPagesWide();
        this.pagesTall = lastDialog.getPagesTall();
        this.headerAlignment = lastDialog.getHeaderAlignment();
        this.printBorders = lastDialog.isPrintBorders();
        this.printHeader = lastDialog.isPrintHeader();
        this.orientation = lastDialog.getOrientation();

        // Hides the frame the same way as the OK path.
        close();  //Close the dialog frame
    } //End revert


    //Apply the settings and show them in the preview
    private void applyAndPreview() {
        // Same validation and saving as OK, but the dialog stays open.
        int ok = readFields();

        if (ok == 0) //return 0 means not failed
        {
            //Refresh the preview drawing and thumbnail panels, if it's visible
            if ((SPVFrame.previewFrame != null) && (SPVFrame.previewFrame.isVisible())) {
                SPVFrame.previewFrame.setPageIndex(0);
                SPVFrame.previewFrame.refreshLayout();  //Redraw thumbnail view
                SPVFrame.previewFrame.refresh();  //Redraw main panel view
                SPVFrame.previewFrame.setVisible(true);
            } else { //Preview not visible
                // When the preview window is absent or hidden, the main frame is asked to open it.
                SPVFrame.mainFrame.showPreview(); //Show the preview
            }

        }

    } //End applyAndPreview

    //Apply the settings and print
    private void applyAndPrint() {
        int ok = readFields();
        if (ok == 0) //return 0 means not failed
        {
            // Runs only after readFields has saved the settings.
            PagePrinter.print();
        }

    } //End applyAndPrint

    //Populate widgets with current settings
    private void updateFields() {
        // JComboBox throws IllegalArgumentException when the stored index is outside the list,
        // such as index 5 after a file with three sizes.
        paperSizeBox.setSelectedIndex(paperSizeIndex);

        // Points divided by 72 give inches: 36 points shows as 0.5.
        double leftUseInches = leftMargin / 72.0;
        double topUseInches = topMargin / 72.0;
        double rightUseInches = 0.0;
        if (paperWidth != 0) {
            // Inverse of readFields: 612 - 540 - 36 = 36 points, shown as 0.5; when no width is
            // known the right field shows 0.
            rightUseInches = (paperWidth - rightMargin - leftMargin) / 72.0;
        }
        // The same inverse for the bottom: 792 - 648 - 72 = 72 points, shown as 1.
        double bottomUseInches = (paperHeight - bottomMargin - topMargin) / 72.0;

        //Format the numbers
        DecimalFormat formatter = new DecimalFormat();
        // At most two decimals and no trailing zeros: 0.5 shows "0.5", 1.0 shows "1", 1.333 shows
        // "1.33". DecimalFormat uses the default locale's symbols.
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(0);
        String leftInputString = formatter.format(leftUseInches);
        String topInputString = formatter.format(topUseInches);
        String rightInputString = formatter.format(rightUseInches);
        String bottomInputString = formatter.format(bottomUseInches);

        leftMarginField.setText(leftInputString);
        topMarginField.setText(topInputString);
        rightMarginField.setText(rightInputString);
        bottomMarginField.setText(bottomInputString);

        // The buttons follow the stored dimensions, not the orientation field; square or taller
        // paper shows portrait.
        if (paperWidth > paperHeight) {
            landscapeButton.setSelected(true);
            portraitButton.setSelected(false);
            // With DebugFlags.isTesting set, portrait is shown even for paper wider than tall.
            if (DebugFlags.isTesting) {
                portraitButton.setSelected(true);
                landscapeButton.setSelected(false);
            }

        } else {
            portraitButton.setSelected(true);
            landscapeButton.setSelected(false);
        }

        //Scale mode
        boolean bPercent = (scaleMode.equals(Messages.localize(encodedStrings[41])));
        // Any mode other than the localized percent text selects the fit button.
        percentButton.setSelected(bPercent);
        fitButton.setSelected(!bPercent);

        //Percentage field
        String percentString = Integer.toString(scalePercent);
        // The percent field shows the stored value in every mode.
        percentField.setText(percentString);

        //Fit to pages
        if (scaleMode.equals((encodedStrings[40])))
        {
            // Tall mode shows pagesTall with units index 1; every other mode, including percent
            // and any unknown string, shows pagesWide with index 0. In testing mode the tall
            // branch also shows pagesWide with index 0.
            String pagesString = Integer.toString(pagesTall);
            pagesField.setText(pagesString);
            fitUnitsBox.setSelectedIndex(1);
            if (DebugFlags.isTesting) {
                pagesString = Integer.toString(pagesWide);
                pagesField.setText(pagesString);
                fitUnitsBox.setSelectedIndex(0);
            }
        }
        else
        {
            String pagesString = Integer.toString(pagesWide);
            pagesField.setText(pagesString);
            fitUnitsBox.setSelectedIndex(0);
        }

        //Print headers/footers
        headerCheck.setSelected(printHeader);
        // A stored alignment that is not among the items leaves the current selection, since the
        // box is not editable.
        headerAlignBox.setSelectedItem(headerAlignment);
        bordersCheck.setSelected(printBorders);

    } //End updateFields


    //Load the stored setup settings
    private void loadSettings() {
        //Load available paper size arraylist
        paperSizes = loadPaperSizes(); //Load paper size choices from XML file
        // Re-reads the paper XML on each call, from the constructor and from show, and updates the
        // static list shared by all instances.
        paperSizeIndex = AppContext.paperSizeIndexSetting().getIntValue();

        //Load current dialog settings
        paperWidth = AppContext.paperWidthSetting().getDoubleValue();
        // Values come straight from AppContext in the units readFields saved: points for
        // dimensions and margins, with right and bottom holding the printable width and height.
        paperHeight = AppContext.paperHeightSetting().getDoubleValue();
        leftMargin = AppContext.leftMarginSetting().getDoubleValue();
        topMargin = AppContext.topMarginSetting().getDoubleValue();
        rightMargin = AppContext.rightMarginSetting().getDoubleValue();
        bottomMargin = AppContext.bottomMarginSetting().getDoubleValue();
        scaleMode = AppContext.scaleModeSetting().getValue();
        scalePercent = AppContext.scalePercentSetting().getIntValue();
        pagesWide = AppContext.pagesWideSetting().getIntValue();
        pagesTall = AppContext.pagesTallSetting().getIntValue();
        headerAlignment = AppContext.headerAlignmentSetting().getValue();
        printBorders = AppContext.printBordersSetting().getBooleanValue();
        printHeader = AppContext.printHeaderSetting().getBooleanValue();
        // Read last; updateFields does not consult it when choosing the orientation button.
        orientation = AppContext.orientationSetting().getIntValue();

    } //End loadSettings


    //Report an error message through SPVFrame
    static private void reportError(String site, String error) {
        // The result reads like "PageSetupDialog.loadPaperSizes: " followed by the error text, and
        // it goes only to Logger.log.
        String err = encodedStrings[38] + site + encodedStrings[39] + error;
        Logger.log(err);
    } //End method



    //Button actions, invoked by the listener classes
    static void invokeApply(PageSetupDialog dialog) {
        // Saves through readFields and closes on success.
        dialog.applyAndClose();
    }

    static void invokeRevert(PageSetupDialog dialog) {
        // Restores the snapshot fields and closes.
        dialog.revert();
    }

    static void invokePreview(PageSetupDialog dialog) {
        // Saves, then refreshes or opens the preview, keeping the dialog open.
        dialog.applyAndPreview();
    }

    static void invokePrint(PageSetupDialog dialog) {
        // Saves and prints when every number parsed.
        dialog.applyAndPrint();
    }

} //End class PageSetupDialog
