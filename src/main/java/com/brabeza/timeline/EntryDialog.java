/*
 * Multi-page form that records a timeline entry for the task passed to setContext. It opens on a
 * chooser page with three radio options, and the confirm button moves to one of three input pages:
 * a date with an amount or an end date, a start date with a percent or a rate, or a start date
 * with a target date or a completion rate. Almost all state is static and tied to the most
 * recently constructed instance through current, so showMode, reset and the page builders act on
 * that panel and need the constructor to have run first. Confirm on an input page calls
 * validateAndSave, which builds and checks a TimelineEntry, and after a successful save reset
 * returns to the chooser.
 */
package com.brabeza.timeline;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.Task;
import com.brabeza.TimeUnit;
import com.brabeza.Value;

public class EntryDialog extends FormPanel implements ActionListener {

  /**
   * MODE_CHOOSER is the radio-button start page; the other three are the input pages that showMode
   * builds and validateAndSave reads.
   */
  public static final int MODE_CHOOSER = 0;
  public static final int MODE_SINGLE_DATE = 1;
  public static final int MODE_PAGE_COUNT = 2;
  public static final int MODE_COMPLETE_BY_DATE = 3;

  /**
   * actionPerformed and validateAndSave tell controls apart by comparing action commands with
   * these localized strings, so the texts within one group must differ or the first matching
   * branch wins.
   */
  private static final String dateCommand = Messages.localize("entry.modeDate");
  private static final String rangeCommand = Messages.localize("entry.modeStart");
  private static final String lastCommand = Messages.localize("entry.modeFinish");
  private static final String resetCommand = Messages.localize("entry.back");
  private static final String confirmCommand = Messages.localize("entry.confirm");
  private static final String helpCommand = Messages.localize("button.help");
  private static final String optionOne = Messages.localize("unit.MINUTES");
  private static final String optionTwo = Messages.localize("unit.HOURS");
  private static final String optionThree = Messages.localize("unit.DAYS");
  private static final String optionFour = Messages.localize("unit.WEEKS");
  private static final String optionFive = Messages.localize("unit.MONTHS");
  private static final String labelDefault = Messages.localize("entry.addNote");
  private static final String labelAlternate = Messages.localize("entry.editNote");

  /**
   * Unit choices for every unit combo, in the order minutes, hours, days, weeks, months. Only the
   * selected index reaches TimeUnit.getInstance, so reordering this list changes which unit is
   * recorded for the same visible label.
   */
  private static Vector<String> optionList = new Vector<String>();

  static {
    optionList.add(optionOne);
    optionList.add(optionTwo);
    optionList.add(optionThree);
    optionList.add(optionFour);
    optionList.add(optionFive);
  }

  /**
   * Most recently constructed instance; every static builder adds to and shows this panel, so a
   * second EntryDialog takes over the shared rows and buttons.
   */
  private static EntryDialog current = null;
  private static FormPanel selectorPanel = null;    // panel with radio button choices

  private static FormPanel dateModePanel = null;      // panel with single date mode controls
  private static FormPanel countModePanel = null;
  private static FormPanel amountModePanel = null;

  private static FormPanel buttonPanel = null;
  private static ButtonGroup modeGroup = null;
  private static JButton confirmButton = null;
  private static JButton resetButton = null;
  private static JButton helpButton = null;
  private static JButton actionButton = null;

  /**
   * Attached to every entry built in validateAndSave and passed to its validate call; it stays
   * null until setContext is called.
   */
  private static Task context = null;
  /**
   * buildLayout sets this to MODE_CHOOSER during construction, so the initial value is overwritten
   * before any page is shown.
   */
  private static int mode = 1;

  private static Dimension rowSize = new Dimension(680, 22);
  private static FormPanel labelRow = null;
  private static FormPanel optionRow = null;
  private static FormPanel valueRow = null;
  private static FormPanel extraRow = null;
  private static FormPanel footerRow = null;
  private static FormPanel headerRow = null;
  private static DateField dateField = null;
  private static DateField secondDateField = null;
  private static IntegerField amountField = null;
  private static IntegerField rateField = null;
  /**
   * Each page builder that offers a unit choice replaces this combo, so validateAndSave reads the
   * combo on the page currently shown.
   */
  private static JComboBox typeCombo = new JComboBox();
  private static JLabel pageLabel = null;
  private static JLabel summaryLabel = null;
  /**
   * Widths pass through DesktopUtils.scaleByFontScale and are truncated to int, while heights stay
   * fixed at 22.
   */
  private static final Dimension wideSize = new Dimension((int) DesktopUtils.scaleByFontScale(180.0f), 22);
  private static final Dimension narrowSize = new Dimension((int) DesktopUtils.scaleByFontScale(60.0f), 22);
  private static final Dimension spacerSize = new Dimension(0, 3);

  /**
   * Looked up by index throughout the class. Entries 14 and 20 to 23 are localized once at class
   * load and logged as they are. The other keys are localized at each use, except 0 and 1, which
   * wrap the date pattern, and 6, the help page name.
   */
  private static final String labels[] = {
      "(",     // 0
      ")",    // 1
      "entry.startDate",  // 2
      "entry.workPerDay",     // 3
      "entry.finishBy",    // 4
      "entry.chooseOne",      // 5
      "index.html",    // 6
      "entry.progressRate", // 7
      "entry.estimated", // 8
      "entry.percentPer", // 9
      "entry.percent", // 10
      "entry.complete",     // 11
      "entry.project",              // 12
      "entry.next",                   // 13
      Messages.localize("entry.noAccount"),             // 14
      "entry.date",             // 15
      "entry.workedUntil",          // 16
      "entry.workDone",                         // 17
      "range.invalid",          // 18
      "entry.accepted",        // 19
      Messages.localize("entry.noPercent"),              // 20
      Messages.localize("entry.noRate"),      // 21
      Messages.localize("entry.noAmount"), // 22
      Messages.localize("entry.noChoice")               // 23
  };

  //------------------------------------------------------------------------------------------------------------------
  public EntryDialog(Dimension initialSize, int axis, int margin)
  //------------------------------------------------------------------------------------------------------------------
  {
    super(initialSize, axis, margin);

    // The chooser panel is 1000 wide at the caller's height, while the three input pages use
    // initialSize unchanged.
    EntryDialog.selectorPanel = new FormPanel(new Dimension(1000, (int) initialSize.getHeight()),
        axis, margin);
    EntryDialog.dateModePanel = new FormPanel(initialSize, axis, margin);
    EntryDialog.countModePanel = new FormPanel(initialSize, axis, margin);
    EntryDialog.amountModePanel = new FormPanel(initialSize, axis, margin);

    // Must be set before buildLayout, because buildLayout calls refreshMode, which works on
    // current.
    current = this;
    // Both date fields are created once and reused by every input page that shows a date.
    dateField = new DateField(this);
    secondDateField = new DateField(this);
    buildLayout();
  }

  //------------------------------------------------------------------------------------------------------------------
  private void buildLayout()
  //------------------------------------------------------------------------------------------------------------------
  {
    // Six rows shared by all pages; showMode empties them and the active page builder fills them
    // again.
    labelRow = new FormPanel(rowSize, BoxLayout.X_AXIS);
    optionRow = new FormPanel(rowSize, BoxLayout.X_AXIS);
    valueRow = new FormPanel(rowSize, BoxLayout.X_AXIS);
    extraRow = new FormPanel(rowSize, BoxLayout.X_AXIS);
    footerRow = new FormPanel(rowSize, BoxLayout.X_AXIS);
    headerRow = new FormPanel(rowSize, BoxLayout.X_AXIS);

    // DesktopUtils.createButton receives this dialog, and actionPerformed tells the buttons apart
    // by their action command.
    confirmButton = DesktopUtils.createButton(EntryDialog.confirmCommand, this);
    buttonPanel = new FormPanel(rowSize, BoxLayout.X_AXIS);
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

    // The note button runs a NoteAction instead of going through actionPerformed. Its text
    // switches between the add and edit labels through setAlternateLabel and clearInputs.
    actionButton = new JButton(new NoteAction(this, EntryDialog.labelDefault));
    helpButton = DesktopUtils.createButton(EntryDialog.helpCommand, this);
    resetButton = DesktopUtils.createButton(EntryDialog.resetCommand, this);

    // refreshMode uses the rows and buttons created above, so the first page can only be built
    // after them.
    EntryDialog.mode = EntryDialog.MODE_CHOOSER;
    refreshMode();

    buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    buttonPanel.add(helpButton);
  }

  /**
   * Builds the hint shown beside date fields, e.g. pattern dd.MM.yyyy gives (dd.mm.yyyy). The
   * lowercase form is for display only, and parsing still uses the original pattern.
   */
  private static String patternLabel() {
    String pattern = DateFormats.defaultFormat().toPattern();
    return labels[0] + pattern.toLowerCase() + labels[1];
  }

  /**
   * Rebuilds the page for the mode already stored, for callers that have just assigned mode
   * directly.
   */
  private static void refreshMode() {
    showMode(EntryDialog.mode);
  }

  //------------------------------------------------------------------------------------------------------------------
  public static void showMode(int selectedMode)
  //------------------------------------------------------------------------------------------------------------------
  {
    // Stored first, because the switch below and rebuildButtons read the static field rather than
    // the parameter.
    EntryDialog.mode = selectedMode;
    String patternText;

    // Hidden while its children are removed and replaced, then shown again once the new page and
    // buttons are added.
    EntryDialog.current.setVisible(false);
    EntryDialog.current.removeAll();
    // New labels on every switch, so both show the current default pattern. A Swing component has
    // only one parent, which is why the start-date row and the second-date row each need their own
    // label.
    String mask = DateFormats.defaultFormat().toPattern();
    patternText = labels[0] + mask.toLowerCase() + labels[1];
    pageLabel = new JLabel(patternText);
    summaryLabel = new JLabel(patternText);

    // Rows are shared across pages, so without emptying them here the previous page's controls
    // would stay beside the new ones.
    EntryDialog.headerRow.removeAll();
    EntryDialog.labelRow.removeAll();
    EntryDialog.optionRow.removeAll();
    EntryDialog.valueRow.removeAll();
    EntryDialog.extraRow.removeAll();
    EntryDialog.footerRow.removeAll();

    // Resets only the note button text and the confirm dialog text; typed field values survive,
    // and only reset clears them through clearFields.
    clearInputs();

    // A mode outside the four constants builds no page and leaves only the button panel.
    switch (mode) {
      case MODE_CHOOSER:
        buildSelectorPanel();
        break;
      case MODE_SINGLE_DATE:
        buildDatePanel();
        break;
      case MODE_PAGE_COUNT:
        buildPageCountPanel();
        break;
      case MODE_COMPLETE_BY_DATE:
        buildAmountPanel();
        break;
    }

    // Buttons are added after the page so the button panel sits last, below the page contents.
    rebuildButtons();
    current.add(buttonPanel);
    EntryDialog.current.setVisible(true);
  }

  // parse a date from the input text fields
  private Date parseDate(String input) {
    Date date = null;
    // Null or empty text logs the localized invalid-range warning and returns null, which callers
    // answer by moving focus back to the field.
    if (null == input || input.length() == 0) {   // null input or empty text
      Logger.warn(Messages.localize(labels[18]));
    } else {
      SimpleDateFormat mask = DateFormats.defaultFormat();
      // With strict parsing, a field value out of range, such as a month of 13, makes parse throw
      // instead of rolling over, which ends in the same warning and a null result.
      mask.setLenient(false);

      try {
        date = mask.parse(input);
      } catch (ParseException e) {
        Logger.warn(Messages.localize(labels[18]));
      }
    }

    return date;
  }

  /**
   * Also runs after a successful save, so the next entry starts with an empty note.
   */
  private static void clearInputs() {   // reset all inputs to default state
    EntryDialog.actionButton.setText(EntryDialog.labelDefault);
    ConfirmDialog.setText("");
  }


  /**
   * An account name that is still the default or is an empty string counts as unset. In that case
   * this logs the pre-localized warning and opens PreferencesDialog over the main frame with
   * argument 3.
   */
  public static void checkAccount() {  // open the account settings when they are not defined
    if (AppContext.name().isDefault() || AppContext.name().getValue().equals("")) {
      Logger.warn(EntryDialog.labels[14]);
      PreferencesDialog.show(SPVFrame.mainFrame, 3);
    }
  }

  /**
   * Chooser page: the project name in bold, an italic prompt, and three radio buttons whose texts
   * are the commands actionPerformed matches.
   */
  private static void buildSelectorPanel() {     // add mode selection controls to panel
    EntryDialog.selectorPanel.removeAll();

    headerRow.addLabel(Messages.localize(labels[12]));      // add page header
    EntryDialog.headerRow.addSeparator();
    Font baseFont = EntryDialog.headerRow.getFont();
    Font boldFont = new Font(baseFont.getName(), Font.BOLD, baseFont.getSize());
    // An empty name when no project model is open, so the header still builds.
    String name = SPVFrame.getModel().isOpen() ? SPVFrame.getModel().getTitle() : "";      // selected project name
    ValueLabel valueLabel = new ValueLabel(name, EntryDialog.wideSize, boldFont);
    EntryDialog.headerRow.addValueLabel(valueLabel);

    Font italicFont = new Font(baseFont.getName(), Font.ITALIC, baseFont.getSize());
    ValueLabel prompt = new ValueLabel(Messages.localize(labels[5]), EntryDialog.wideSize, italicFont);
    EntryDialog.labelRow.addValueLabel(prompt);

    JRadioButton radioOne = optionRow.addRadioButton(EntryDialog.dateCommand, false);
    JRadioButton radioTwo = EntryDialog.valueRow.addRadioButton(EntryDialog.rangeCommand, false);
    JRadioButton radioThree = EntryDialog.extraRow.addRadioButton(EntryDialog.lastCommand, false);

    // A new group on each build, so no option starts selected and confirm does nothing until one
    // is picked.
    EntryDialog.modeGroup = new ButtonGroup();
    EntryDialog.modeGroup.add(radioOne);
    EntryDialog.modeGroup.add(radioTwo);
    EntryDialog.modeGroup.add(radioThree);

    selectorPanel.setLayout(new BoxLayout(selectorPanel, BoxLayout.Y_AXIS));
    selectorPanel.add(EntryDialog.headerRow);
    selectorPanel.add(EntryDialog.labelRow);
    selectorPanel.add(EntryDialog.optionRow);
    selectorPanel.add(EntryDialog.valueRow);
    selectorPanel.add(EntryDialog.extraRow);
    // Confirm shows the localized next text on this page, and the input page builders set it back
    // to confirmCommand.
    EntryDialog.confirmButton.setText(Messages.localize(labels[13]));
    EntryDialog.buttonPanel.add(EntryDialog.resetButton);
    EntryDialog.current.add(selectorPanel);
  }

  private static void buildDatePanel()       // add date input page for single date entry
  {
    // Single date page: a date plus either an amount with a unit, stored as a duration, or a
    // second date, stored as the end date.
    FormPanel data = EntryDialog.dateModePanel;
    data.removeAll();

    labelRow.addLabel(Messages.localize(labels[15]));
    labelRow.add(DesktopUtils.defaultHorizontalSpacer());
    labelRow.add(EntryDialog.dateField);
    labelRow.add(DesktopUtils.defaultHorizontalSpacer());
    labelRow.addLabel(EntryDialog.patternLabel());

    optionRow.addLabel(Messages.localize(labels[5]));
    // validateAndSave compares the selected action command with these same localized strings, so a
    // key changed here must change there too.
    JRadioButton radioOne = EntryDialog.valueRow.addRadioButton(Messages.localize(labels[17]), false);
    EntryDialog.valueRow.add(DesktopUtils.defaultHorizontalSpacer());
    EntryDialog.amountField = EntryDialog.valueRow.addIntegerField("", 0, 32767, 3);
    EntryDialog.valueRow.add(DesktopUtils.defaultHorizontalSpacer());
    // Starts on hours and becomes the combo that validateAndSave reads.
    EntryDialog.typeCombo = EntryDialog.valueRow.addComboBox(EntryDialog.optionList, EntryDialog.optionTwo);
    JRadioButton radioTwo = EntryDialog.extraRow.addRadioButton(Messages.localize(labels[16]), false);
    EntryDialog.extraRow.add(DesktopUtils.defaultHorizontalSpacer());
    EntryDialog.extraRow.add(EntryDialog.secondDateField);
    EntryDialog.extraRow.add(DesktopUtils.defaultHorizontalSpacer());
    EntryDialog.extraRow.add(summaryLabel);

    // Replaces the chooser's group, so validateAndSave sees only these two options.
    EntryDialog.modeGroup = new ButtonGroup();
    EntryDialog.modeGroup.add(radioOne);
    EntryDialog.modeGroup.add(radioTwo);

    footerRow.add(actionButton);

    data.add(EntryDialog.labelRow);
    data.add(EntryDialog.optionRow);
    data.add(EntryDialog.valueRow);
    data.add(EntryDialog.extraRow);
    data.add(Box.createRigidArea(spacerSize));
    data.add(EntryDialog.footerRow);

    // Restores the confirm text that the chooser page replaced.
    EntryDialog.confirmButton.setText(EntryDialog.confirmCommand);
    // rebuildButtons runs after every builder and empties buttonPanel first, so the final set of
    // buttons is decided there.
    EntryDialog.buttonPanel.remove(EntryDialog.resetButton);
    EntryDialog.current.add(data);
  }

  private static void buildPageCountPanel()   // add page count entry controls
  {
    // Progress page: a start date plus either a percent complete or a rate with a unit.
    FormPanel data = EntryDialog.countModePanel;
    data.removeAll();
    labelRow.addLabel(Messages.localize(labels[2]));
    labelRow.add(DesktopUtils.defaultHorizontalSpacer());
    labelRow.add(EntryDialog.dateField);
    labelRow.add(DesktopUtils.defaultHorizontalSpacer());
    labelRow.add(EntryDialog.pageLabel);

    optionRow.addLabel(Messages.localize(labels[5]));
    JRadioButton radioOne = valueRow.addRadioButton(Messages.localize(labels[11]), false);
    valueRow.add(DesktopUtils.defaultHorizontalSpacer());
    // The percent field is given the bounds 0 and 100, where the rate and amount fields use 32767.
    EntryDialog.amountField = EntryDialog.valueRow.addIntegerField("", 0, 100, 10);
    valueRow.add(DesktopUtils.defaultHorizontalSpacer());
    valueRow.addLabel(Messages.localize(labels[10]));
    JRadioButton radioTwo = extraRow.addRadioButton(Messages.localize(labels[7]), false);
    extraRow.add(DesktopUtils.defaultHorizontalSpacer());
    // Only this page and the complete-by-date page create rateField, so it stays null until one of
    // them has been built.
    EntryDialog.rateField = extraRow.addIntegerField("", 0, 32767, 10);
    extraRow.add(DesktopUtils.defaultHorizontalSpacer());
    extraRow.addLabel(Messages.localize(labels[9]));
    extraRow.add(DesktopUtils.defaultHorizontalSpacer());
    EntryDialog.typeCombo = EntryDialog.extraRow.addComboBox(EntryDialog.optionList, EntryDialog.optionTwo);
    extraRow.add(DesktopUtils.defaultHorizontalSpacer());
    extraRow.addLabel(Messages.localize(labels[8]));

    EntryDialog.modeGroup = new ButtonGroup();
    EntryDialog.modeGroup.add(radioOne);
    EntryDialog.modeGroup.add(radioTwo);

    footerRow.add(EntryDialog.actionButton);

    data.add(EntryDialog.labelRow);
    data.add(EntryDialog.optionRow);
    data.add(EntryDialog.valueRow);
    data.add(EntryDialog.extraRow);
    data.add(Box.createRigidArea(spacerSize));

    data.add(EntryDialog.footerRow);

    EntryDialog.confirmButton.setText(EntryDialog.confirmCommand);
    EntryDialog.buttonPanel.add(EntryDialog.resetButton);
    EntryDialog.current.add(data);
  }

  // add controls to complete-by-date panel
  private static void buildAmountPanel() {

    // Complete-by-date page: a start date plus either a target date or a completion rate with a
    // unit.
    FormPanel data = amountModePanel;
    data.removeAll();

    labelRow.addLabel(Messages.localize(labels[2]));
    labelRow.add(DesktopUtils.defaultHorizontalSpacer());
    labelRow.add(dateField);
    labelRow.add(DesktopUtils.defaultHorizontalSpacer());
    labelRow.add(pageLabel);

    optionRow.addLabel(Messages.localize(labels[5]));
    JRadioButton radioOne = valueRow.addRadioButton(Messages.localize(labels[4]), false);
    valueRow.add(DesktopUtils.defaultHorizontalSpacer());
    valueRow.add(secondDateField);
    valueRow.add(DesktopUtils.defaultHorizontalSpacer());
    valueRow.add(summaryLabel);
    JRadioButton radioTwo = extraRow.addRadioButton(Messages.localize(labels[3]),false);
    extraRow.add(DesktopUtils.defaultHorizontalSpacer());
    rateField = extraRow.addIntegerField("", 0, 32767, 10);
    extraRow.add(DesktopUtils.defaultHorizontalSpacer());
    typeCombo = extraRow.addComboBox(optionList, optionTwo);

    modeGroup = new ButtonGroup();
    modeGroup.add(radioOne);
    modeGroup.add(radioTwo);

    footerRow.add(actionButton);

    data.add(labelRow);
    data.add(optionRow);
    data.add(valueRow);
    data.add(extraRow);
    data.add(Box.createRigidArea(spacerSize));
    data.add(footerRow);

    confirmButton.setText(EntryDialog.confirmCommand);
    buttonPanel.add(resetButton);
    current.add(data);
  }


  //------------------------------------------------------------------------------------------------------------------
  public static void reset()         // return to mode selection
  //------------------------------------------------------------------------------------------------------------------
  {
    // Mode is set before clearFields and refreshMode, so the page rebuilt is the chooser.
    EntryDialog.mode = EntryDialog.MODE_CHOOSER;
    // Clears the date, amount and rate fields so the next input page starts empty; showMode on its
    // own keeps their text.
    clearFields();
    EntryDialog.refreshMode();
  }

  //------------------------------------------------------------------------------------------------------------------
  public static void setContext(Task selection)      // set target task for new entries
  //------------------------------------------------------------------------------------------------------------------
  {
    // Only stored here; it is read when the next entry is saved.
    EntryDialog.context = selection;
  }

  //------------------------------------------------------------------------------------------------------------------
  private static void clearFields()                // clear all text fields of input data
  //------------------------------------------------------------------------------------------------------------------
  {
    // Each field is checked for null because amountField and rateField exist only after a page
    // that creates them has been built.
    if (null != EntryDialog.dateField) EntryDialog.dateField.setText("");
    if (null != EntryDialog.secondDateField) EntryDialog.secondDateField.setText("");
    if (null != EntryDialog.amountField) EntryDialog.amountField.setText("");
    if (null != EntryDialog.rateField) EntryDialog.rateField.setText("");
    // Selects the first unit only when the combo has items, since setSelectedIndex(0) throws on an
    // empty combo.
    if (null != EntryDialog.typeCombo && EntryDialog.typeCombo.getItemCount() > 0) EntryDialog.typeCombo.setSelectedIndex(0);
  }

  /**
   * Builds a TimelineEntry from the current input page and returns true only when entry.validate
   * reports no errors. Every early false leaves the page unchanged, and most of them move focus to
   * the field at fault.
   */
  private boolean validateAndSave() {

    TimelineEntry entry = new TimelineEntry();        // data entry object
    entry.setTask(context);

    ButtonModel buttonModel;                          // active radio button in button group
    String selected;                                  // action command of the active button
    int selectedUnit;                                 // index of last item selected in unit combo box

    // Parsed before the selection check, so an empty or bad date logs its warning even when no
    // option is chosen.
    Date baseDate = parseDate(dateField.getText());      // date entered in date field, declared outside of switch()
    // With no option selected, this logs the pre-localized no-choice error and stops before any
    // field is read.
    buttonModel = modeGroup.getSelection();
    if (null == buttonModel) {
      Logger.error(labels[23]);
      return false;
    }
    selected = buttonModel.getActionCommand();    // selected date or range option
    if (null == selected) return false;
    // A missing start date only moves focus back, because parseDate has already logged the
    // warning.
    if (null == baseDate) {
      dateField.requestFocusInWindow();
      return false;
    }
    // The note comes from ConfirmDialog and is attached in every mode.
    entry.setNote(ConfirmDialog.getValue());

    switch (mode)      // examine mode from which input was sent
    {
      case EntryDialog.MODE_SINGLE_DATE:
        entry.setDate(baseDate);
        // Any selection other than the amount option is treated as the end-date option.
        if (selected.equals(Messages.localize(labels[17]))) {               // amount entered
          // The combo index, e.g. 1 for the default hours entry, is handed to
          // TimeUnit.getInstance.
          selectedUnit = typeCombo.getSelectedIndex();
          TimeUnit unit = TimeUnit.getInstance(selectedUnit);
          String amountInput = amountField.getText();
          if (amountInput.length() == 0) {
            Logger.error(labels[22]);
            amountField.requestFocusInWindow();
            return false;
          }

          double amount = 0;               // amount of time
          // The text is parsed as an int and widened to double for Value.
          amount = Integer.parseInt(amountInput);

          Value duration = new Value(amount, unit, SPVFrame.getModel());
          entry.setDuration(duration);
        } else {
          // baseDate is reused for the second date after the start date has already been stored in
          // the entry.
          baseDate = parseDate(secondDateField.getText());
          if (null == baseDate) {
            secondDateField.requestFocusInWindow();
            return false;
          }
          entry.setEndDate(baseDate);
        }
        break;
      case EntryDialog.MODE_PAGE_COUNT:
        entry.setStartDate(baseDate);
        if (selected.equals(Messages.localize(labels[11]))) {             // page count option enabled
          String input = amountField.getText();
          if (input.length() == 0) {                       // no page count provided
            Logger.error(labels[20]);
            amountField.requestFocusInWindow();
            return false;
          }
          // The percent is passed as a whole number, so text 40 becomes 40.
          entry.setPercentComplete(Integer.parseInt(input));
        } else {
          selectedUnit = typeCombo.getSelectedIndex();      // index of selected time unit
          TimeUnit unit = TimeUnit.getInstance(selectedUnit);
          String time = rateField.getText();
          if (time.length() == 0) {                          // rate input must not be empty
            Logger.error(labels[22]);
            rateField.requestFocusInWindow();
            return false;
          }

          // Rates are parsed as double, unlike the amount and the percent, so text such as 2.5 is
          // read here.
          double rate = Double.parseDouble(time);
          Value entryRate = new Value(rate, unit, SPVFrame.getModel());
          entry.setRate(entryRate);
        }
        break;
      case EntryDialog.MODE_COMPLETE_BY_DATE:    // complete-by-date
        entry.setStartDate(baseDate);
        // The target-date option is matched by its text, and the other option builds a completion
        // rate from rateField and the unit combo.
        if (selected.equals(Messages.localize(labels[4]))) {        // second date entered
          baseDate = parseDate(secondDateField.getText());
          if (null == baseDate) {
            secondDateField.requestFocusInWindow();
            return false;
          }
          entry.setTargetDate(baseDate);
        } else {
          selectedUnit = typeCombo.getSelectedIndex();
          TimeUnit typeSelected = TimeUnit.getInstance(selectedUnit);
          String inputValue = rateField.getText();
          if (inputValue.length() == 0) {                          // rate input must not be empty
            Logger.error(labels[21]);
            rateField.requestFocusInWindow();
            return false;
          }
          double value = Double.parseDouble(inputValue);
          Value completionRate = new Value(value, typeSelected, SPVFrame.getModel());
          entry.setCompletionRate(completionRate);
        }
        break;
    }

    // Checks the entry against the task, and only the first error message reaches the status line.
    ArrayList<String> errorList = entry.validate(context);
    if (errorList.isEmpty()) {
      // Logs the success message with the entry's own description and resets the note inputs; the
      // caller then returns to the chooser.
      Logger.status(Messages.localize(labels[19]) + " " + entry.describe());
      clearInputs();
      return true;
    } else {
      Logger.status(errorList.get(0));
    }

    return false;
  }


  //------------------------------------------------------------------------------------------------------------------
  public void actionPerformed(ActionEvent e)          // handle mode changes and add-button pressed
  //------------------------------------------------------------------------------------------------------------------
  {
    // beginBusy and endBusy bracket the whole handler, so every branch falls through to endBusy
    // instead of returning.
    SPVFrame.beginBusy();
    String buttonLabel = e.getActionCommand();
    // On the chooser page confirm moves to the chosen input page, and on an input page it saves.
    if (buttonLabel.equals(EntryDialog.confirmCommand)) {
      switch (EntryDialog.mode) {
        case MODE_CHOOSER:    // mode select radio buttons panel
          ButtonModel buttonModel = modeGroup.getSelection();      // currently selected option button
          if (null != buttonModel) {
            String selection = buttonModel.getActionCommand();
            // dateCommand leads to MODE_SINGLE_DATE, rangeCommand to MODE_PAGE_COUNT and
            // lastCommand to MODE_COMPLETE_BY_DATE.
            if (selection.equals(EntryDialog.dateCommand)) {
              EntryDialog.mode = EntryDialog.MODE_SINGLE_DATE;
              refreshMode();
            } else if (selection.equals(EntryDialog.rangeCommand)) {
              EntryDialog.mode = EntryDialog.MODE_PAGE_COUNT;
              refreshMode();
            } else if (selection.equals(EntryDialog.lastCommand)) {
              EntryDialog.mode = EntryDialog.MODE_COMPLETE_BY_DATE;
              refreshMode();
            }
          }
          break;

        default:        // all input modes
          // A failed save keeps the page and its input, while a successful one clears the fields
          // and returns to the chooser.
          if (validateAndSave()) {             // reset all panels and return to mode select
            reset();
          }
          break;
      }
    } else if (buttonLabel.equals(EntryDialog.resetCommand)) {
      // Calls showMode directly, so unlike reset it keeps the typed field text.
      EntryDialog.showMode(EntryDialog.MODE_CHOOSER);          // return to mode selection
    } else if (buttonLabel.equals(EntryDialog.helpCommand)) {
      // Opens the help page named in labels[6], prefixed with the value
      // DesktopUtils.buildLocaleArgument returns.
      DesktopUtils.openWithDefaultApp(DesktopUtils.buildLocaleArgument() + labels[6]);
    }
    SPVFrame.endBusy();
  }

  //------------------------------------------------------------------------------------------------------------------
  private static void rebuildButtons()      // rebuild button panel, removing reset button if not needed
  //------------------------------------------------------------------------------------------------------------------
  {
    // Starts from empty so repeated mode switches never stack buttons, and the leading glue pushes
    // the buttons to the right edge.
    EntryDialog.buttonPanel.removeAll();
    EntryDialog.buttonPanel.add(Box.createHorizontalGlue());

    // Reset appears only on the three input pages, giving the order reset, help, confirm there,
    // and help, confirm on the chooser.
    switch (EntryDialog.mode) {
      case EntryDialog.MODE_SINGLE_DATE:
      case EntryDialog.MODE_PAGE_COUNT:
      case EntryDialog.MODE_COMPLETE_BY_DATE:
        EntryDialog.buttonPanel.add(EntryDialog.resetButton);
        EntryDialog.buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        break;
    }

    buttonPanel.add(helpButton);
    buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    buttonPanel.add(EntryDialog.confirmButton);
  }

  /**
   * true shows the edit label and false the add label.
   */
  static void setAlternateLabel(boolean isRateOnly)   // set alternate button label
  {
    actionButton.setText(isRateOnly ? labelAlternate : labelDefault);
  }

  public static int flags = 0;
  static {
    EntryDialog.flags = 2;
  }

  static Dimension getNarrowSize() {
    return EntryDialog.narrowSize;
  }

  // first step of restoring an embedded string: single characters carry an extra mask
  private static char[] unmaskChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x37;
    }
    return chars;
  }

  // second step: each character is masked with a key that repeats every five positions
  private static String decode(char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 20;
          break;
        case 1:
          key = 14;
          break;
        case 2:
          key = 36;
          break;
        case 3:
          key = 93;
          break;
        default:
          key = 55;
          break;
      }
      chars[index] ^= key;
    }
    return new String(chars).intern();
  }
}
