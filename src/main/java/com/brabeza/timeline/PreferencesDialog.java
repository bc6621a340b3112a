package com.brabeza.timeline;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.DateFormatType;
import com.brabeza.Event;

public class PreferencesDialog extends JDialog implements ActionListener, ListSelectionListener {

    private static PreferencesDialog instance;
    private static JList sectionList;
    // 0 while the dialog is showing, 1 after OK, 2 after cancel
    public static int result = 2;

    private static final String cancelCommand = Messages.localize("button.cancel");
    private static final String okCommand = Messages.localize("button.ok");
    private static final String resetCommand = Messages.localize("prefs.reset");

    private static final String choiceValueA = Messages.localize("prefs.styleSampleA");
    private static final String choiceValueB = Messages.localize("prefs.styleSampleB");
    private static final String choiceValueC = Messages.localize("prefs.styleSampleC");

    private static JPanel currentPanel = null;
    private static FormPanel generalPanel = null;
    private static FormPanel stylePanel = null;
    private static FormPanel datePanel = null;
    private static FormPanel rightColumnPanel = null;

    private static FormPanel leftColumn = null;
    private static FormPanel rightColumn = null;
    private static FormPanel bodyPanel = null;

    private static int selectedPage = 0;
    private static IntegerField intervalField = null;

    private static JRadioButton firstRadio = null;
    private static JRadioButton secondRadio = null;

    private static IntegerField countField = null;
    private static JComboBox unitCombo = null;

    private static ButtonGroup modeGroup = null;
    private static JCheckBox enabledCheck = null;
    private static JComboBox typeCombo = null;
    private static JCheckBox startupCheck = null;
    private static JLabel iconLabel = null;
    private static JRadioButton styleRadio1 = null;
    private static JRadioButton styleRadio2 = null;
    private static JRadioButton styleRadio3 = null;
    private static JRadioButton styleRadio4 = null;
    private static ButtonGroup styleGroup = null;
    private static JComboBox dateSeparatorCombo = null;
    private static JComboBox dateFormatCombo = null;
    private static JRadioButton orderRadio1 = null;
    private static JRadioButton orderRadio2 = null;
    private static JRadioButton orderRadio3 = null;
    private static ButtonGroup orderGroup = null;
    private static JCheckBox rememberCheck = null;
    private static JCheckBox disableCheck = null;
    private static JCheckBox hideCheck = null;
    private static InputField nameField = null;
    private static InputField codeField = null;
    private static InputField numberField = null;
    private static JPasswordField secretField = null;
    private static JCheckBox savePasswordCheck = null;
    private static JLabel passwordWarningLabel = null;
    private static Dimension sizeHint = new Dimension(180, 20);

    private static String mode;
    private static int interval;
    private static int sessionCount;
    private static int dayCount;
    private static String sourceType;
    private static boolean startupFlag;
    private static boolean enabledFlag;
    private static String style;
    private static boolean disableFlag;
    private static boolean hiddenFlag;
    private static String dateFormat;
    private static String orderKey;
    private static String dateSeparator;
    private static boolean rememberFlag;

    private static String name;
    private static String code;
    private static int number;
    private static String secret;

    private static boolean forcedOpen = false;

    private static final String orderValue1 = Messages.localize("prefs.orderDMY");
    private static final String orderValue2 = Messages.localize("prefs.orderMDY");
    private static final String orderValue3 = Messages.localize("prefs.orderYMD");

    public static boolean show(Frame owner) {
        return show(owner, 0);
    }

    public static boolean show(Frame owner, int page) {
        if (result == 0) {
            return true;
        }
        if (loadSettings() == false) {
            result = 2;
            return false;
        }

        result = 0;

        if (instance == null) {
            instance = new PreferencesDialog(owner);
            if (Flags.state != 0) {
                refreshControls();
            }
        } else {
            refreshControls();
        }

        if (page == 3) {
            forcedOpen = true;
        }
        instance.showPage(page);
        instance.setLocationRelativeTo(owner);
        instance.setVisible(true);
        // the shared date patterns as the saved settings make them, whatever separator was previewed
        DateFormats.resetPatterns();
        if (result == 0) {    // closed by the window's close box: as Cancel
            forcedOpen = false;
            result = 2;
        }
        return true;
    }

    private PreferencesDialog(Frame owner) {
        super(owner, Messages.localize(strings[40]), true);
        buildLayout();
    }

    private static boolean loadSettings() {
        boolean flagged = Flags.state != 0;

        mode = AppContext.mode().getValue();
        interval = AppContext.interval().getIntValue();
        sessionCount = AppContext.sessionCount().getIntValue();
        dayCount = AppContext.dayCount().getIntValue();
        sourceType = AppContext.sourceType().getValue();
        startupFlag = AppContext.startup().getBooleanValue();
        enabledFlag = AppContext.enabled().getBooleanValue();
        style = AppContext.style().getValue();
        disableFlag = AppContext.disable().getBooleanValue();
        hiddenFlag = AppContext.hidden().getBooleanValue();

        rememberFlag = AppContext.rememberDateFormat().getBooleanValue();
        Event currentEvent = SPVFrame.getModel();
        if (rememberFlag && currentEvent.isOpen()) {
            DateFormatType dft = currentEvent.getDateFormat();
            String selectedOrderValue;

            switch (currentEvent.getDateOrder()) {
                case DMY:
                    selectedOrderValue = orderValue1;
                    orderKey = strings[2];
                    break;
                case MDY:
                    selectedOrderValue = orderValue2;
                    orderKey = strings[1];
                    break;
                default:
                    selectedOrderValue = orderValue3;
                    orderKey = strings[0];
                    break;
            }
            dateFormat = DateFormats.patternFor(dft.getValue(), orderKey);
            dateSeparator = currentEvent.getDateSeparator();
            if (flagged) {
                dateFormat = AppContext.getDateFormat().getValue();
                dateSeparator = AppContext.getDateSeparator().getValue();
                orderKey = AppContext.getDateOrder().getValue();
            }
        } else {
            dateFormat = AppContext.getDateFormat().getValue();
            dateSeparator = AppContext.getDateSeparator().getValue();
            orderKey = AppContext.getDateOrder().getValue();
        }

        name = AppContext.name().getValue();
        code = AppContext.code().getValue();
        number = AppContext.number().getIntValue();
        secret = AppContext.secret().getValue();

        refreshDateItems();

        return true;
    }

    private static boolean saveSettings() {
        boolean flagged = Flags.state != 0;

        name = nameField.getText();
        code = codeField.getText();
        if (!numberField.getText().matches("[0-9]{1,9}")) {   // the number must be a whole number
            Logger.warn(Messages.localize("number.invalid"));
            return false;
        }
        number = Integer.parseInt(numberField.getText());

        if (forcedOpen && (name.equals(AppContext.name().getDefault()) || name.length() < 6 || code.length() < 3)) {
            Logger.warn(strings[9]);
            return false;
        }

        if (savePasswordCheck.isSelected()) {
            secret = new String(secretField.getPassword());
            if (flagged) {
                secret = AppContext.secret().getDefault();
            }
        } else {
            secret = AppContext.secret().getDefault();
        }

        mode = modeGroup.getSelection().getActionCommand();
        if (mode.equals(Messages.localize(strings[11]))) {
            String type = (String) unitCombo.getSelectedItem();
            String countText = countField.getText();
            if (type.equals(Messages.localize(strings[10]))) {
                sessionCount = countText.length() > 0 ? Integer.parseInt(countText) : 1;
                mode = strings[8];
                if (flagged) {
                    dayCount = countText.length() > 0 ? Integer.parseInt(countText) : 1;
                    mode = strings[7];
                }
            } else {
                dayCount = countText.length() > 0 ? Integer.parseInt(countText) : 1;
                mode = strings[7];
            }
        }

        interval = intervalField.getText().length() > 0 ? Integer.parseInt(intervalField.getText()) : 1;
        sourceType = (String) typeCombo.getSelectedItem();
        startupFlag = startupCheck.isSelected();
        enabledFlag = enabledCheck.isSelected();

        style = styleGroup.getSelection().getActionCommand();

        disableFlag = disableCheck.isSelected();
        hiddenFlag = hideCheck.isSelected();

        rememberFlag = rememberCheck.isSelected();
        orderKey = orderGroup.getSelection().getActionCommand();
        // save ordering key
        String ordering;
        if (orderKey.equals(orderValue1) && !flagged) {
            ordering = strings[2];
        } else if (orderKey.equals(orderValue2)) {
            ordering = strings[1];
            if (flagged) {
                ordering = strings[0];
            }
        } else {
            ordering = strings[0];
        }
        AppContext.getDateOrder().setValue(ordering);
        dateFormat = DateFormats.patternFor(dateFormatCombo.getSelectedIndex(), ordering);
        dateSeparator = (String) dateSeparatorCombo.getSelectedItem();

        if (interval < 1) {
            interval = 1;
        } else if (interval > 100) {
            interval = 100;
        }
        sessionCount = sessionCount < 1 ? 1 : sessionCount;
        dayCount = dayCount < 1 ? 1 : dayCount;

        AppContext.mode().setValue(mode);
        AppContext.interval().setValue(interval);
        AppContext.sessionCount().setValue(sessionCount);
        AppContext.dayCount().setValue(dayCount);
        AppContext.sourceType().setValue(sourceType);
        AppContext.startup().setValue(startupFlag);
        AppContext.enabled().setValue(enabledFlag);
        AppContext.style().setValue(style);
        AppContext.getDateFormat().setValue(dateFormat);
        AppContext.getDateSeparator().setValue(dateSeparator);
        AppContext.getDateSeparator().setValue(dateSeparator);
        AppContext.rememberDateFormat().setValue(rememberFlag);
        AppContext.disable().setValue(disableFlag);
        AppContext.hidden().setValue(hiddenFlag);
        AppContext.name().setValue(name);
        AppContext.code().setValue(code);
        AppContext.number().setValue(number);
        AppContext.secret().setValue(secret);
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean flagged = Flags.state != 0;

        String command = e.getActionCommand();
        if (command.equals(cancelCommand)) {
            forcedOpen = false;
            setVisible(false);
            result = 2;
            if (!flagged) {
                return;
            }
        }
        if (command.equals(okCommand)) {
            if (saveSettings() == false) {
                return;
            }
            forcedOpen = false;
            setVisible(false);
            result = 1;
            if (!flagged) {
                return;
            }
        }
        if (command.equals(resetCommand)) {
            forcedOpen = false;
            String title = Messages.localize(strings[36]);
            String message = Messages.localize(strings[37]) + Messages.localize(strings[39]);
            switch (JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_CANCEL_OPTION)) {
                case JOptionPane.YES_OPTION: {
                    resetSection(0);
                    resetSection(1);
                    resetSection(2);
                    resetSection(3);
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    if (flagged) {
                        resetSection(selectedPage);
                        currentPanel.revalidate();
                        currentPanel.repaint();
                    }
                    break;
                }
                case JOptionPane.NO_OPTION: {
                    resetSection(selectedPage);
                    currentPanel.revalidate();
                    currentPanel.repaint();
                }
            }
            if (!flagged) {
                return;
            }
        }
        if (command.equals(Messages.localize(strings[35]))) {
            updateStyleEnabled();
            if (disableCheck.isSelected()) {
                Logger.status(strings[38]);
            }
        }
    }

    private static void updateStyleEnabled() {
        boolean enabled = !disableCheck.isSelected();
        styleRadio1.setEnabled(enabled);
        styleRadio2.setEnabled(enabled);
        styleRadio3.setEnabled(enabled);
        styleRadio4.setEnabled(enabled);
    }

    private void showPage(int page) {
        boolean flagged = Flags.state != 0;

        if (null != currentPanel) {
            getContentPane().remove(currentPanel);
        }
        selectedPage = page;

        switch (selectedPage) {
            case 0: {
                currentPanel = generalPanel;
                if (!flagged) {
                    break;
                }
            }
            case 1: {
                currentPanel = stylePanel;
                if (!flagged) {
                    break;
                }
            }
            case 2: {
                currentPanel = datePanel;
                if (!flagged) {
                    break;
                }
            }
            case 3: {
                currentPanel = rightColumnPanel;
            }
        }

        getContentPane().add(currentPanel, strings[21]);
        sectionList.setSelectedIndex(selectedPage);
        currentPanel.revalidate();
        currentPanel.repaint();
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        showPage(sectionList.getSelectedIndex());
    }

    private void resetSection(int section) {
        boolean flagged = Flags.state != 0;

        switch (section) {
            case 0: {
                AppContext.mode().reset();
                AppContext.interval().reset();
                AppContext.sessionCount().reset();
                AppContext.dayCount().reset();
                AppContext.sourceType().reset();
                AppContext.startup().reset();
                AppContext.enabled().reset();
                if (!flagged) {
                    loadSettings();
                    refreshControls();
                    return;
                }
            }
            case 1: {
                AppContext.style().reset();
                AppContext.disable().reset();
                AppContext.hidden().reset();
                if (!flagged) {
                    loadSettings();
                    refreshControls();
                    return;
                }
            }
            case 2: {
                AppContext.getDateFormat().reset();
                AppContext.rememberDateFormat().reset();
                if (!flagged) {
                    loadSettings();
                    refreshControls();
                    return;
                }
            }
            case 3: {
                AppContext.name().reset();
                AppContext.code().reset();
                AppContext.number().reset();
                AppContext.secret().reset();
            }
        }

        loadSettings();
        refreshControls();
    }

    private static void refreshControls() {
        boolean flagged = Flags.state != 0;

        firstRadio.setSelected(mode.equals(Messages.localize(strings[12])));
        secondRadio.setSelected(!mode.equals(Messages.localize(strings[12])));
        intervalField.setText(Integer.toString(interval));
        if (mode.equals(strings[7])) {
            countField.setText(Integer.toString(dayCount));
            unitCombo.setSelectedItem(Messages.localize(strings[29]));
            if (flagged) {
                countField.setText(Integer.toString(sessionCount));
                unitCombo.setSelectedItem(Messages.localize(strings[10]));
            }
        } else {
            countField.setText(Integer.toString(sessionCount));
            unitCombo.setSelectedItem(Messages.localize(strings[10]));
        }
        typeCombo.setSelectedItem(sourceType);
        startupCheck.setSelected(startupFlag);
        enabledCheck.setSelected(enabledFlag);

        selectStyle: {
            if (style.equals(Messages.localize(strings[13]))) {
                styleRadio2.setSelected(true);
                if (!flagged) {
                    break selectStyle;
                }
            }
            if (style.equals(Messages.localize(strings[15]))) {
                styleRadio3.setSelected(true);
                if (!flagged) {
                    break selectStyle;
                }
            }
            if (style.equals(Messages.localize(strings[14]))) {
                styleRadio4.setSelected(true);
                if (flagged) {
                    styleRadio1.setSelected(true);
                }
            } else {
                styleRadio1.setSelected(true);
            }
        }

        // format stuff
        orderRadio1.setSelected(orderKey.equals(strings[2]));
        orderRadio2.setSelected(orderKey.equals(strings[1]));
        orderRadio3.setSelected(orderKey.equals(strings[0]));
        int selected = DateFormats.currentDateKey();
        if (selected != -1) {
            dateFormatCombo.setSelectedIndex(selected);
            if (flagged) {
                dateFormatCombo.setSelectedItem(DateFormats.defaultPattern(AppContext.getDateOrder().getValue()));
            }
        } else {
            dateFormatCombo.setSelectedItem(DateFormats.defaultPattern(AppContext.getDateOrder().getValue()));
        }

        dateSeparatorCombo.setSelectedItem(dateSeparator);

        disableCheck.setSelected(disableFlag);
        updateStyleEnabled();
        hideCheck.setSelected(hiddenFlag);

        nameField.setText(name);
        codeField.setText(code);
        numberField.setText(Integer.toString(number));

        if (AppContext.secret().isDefault()) {
            secret = "";
        }
        savePasswordCheck.setSelected(!secret.equals(""));
        secretField.setText(secret);
        refreshSecurityFields();
    }

    private void buildLayout() {
        JPanel navigationPanel;
        setResizable(false);
        double scaledWidth = DesktopUtils.scaleByFontScale(430.0f);
        double scaledHeight = DesktopUtils.scaleByFontScale(320.0f);
        setSize((int) scaledWidth, (int) scaledHeight);

        // navigation panel
        Vector<String> listItems = new Vector<String>();
        listItems.add(Messages.localize(strings[22]));
        listItems.add(Messages.localize(strings[18]));
        listItems.add(Messages.localize(strings[4]));
        listItems.add(Messages.localize(strings[16]));
        sectionList = new JList<Object>(listItems);
        JScrollPane scrollPane = new JScrollPane(sectionList);
        scrollPane.setPreferredSize(new Dimension(120, 40));
        scrollPane.setAlignmentX(0.0f);

        navigationPanel = new JPanel();
        navigationPanel.setLayout(new BoxLayout(navigationPanel, BoxLayout.PAGE_AXIS));
        JLabel jlabel = new JLabel(Messages.localize(strings[20]));
        jlabel.setLabelFor(sectionList);
        navigationPanel.add(jlabel);
        navigationPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        navigationPanel.add(scrollPane);
        int em = 10;
        navigationPanel.setBorder(BorderFactory.createEmptyBorder(em, em, em, em));

        buildPanels();

        showPage(0);

        // buttons pane
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());

        JButton resetButton = createButton(resetCommand);
        JButton cancelButton = createButton(cancelCommand);
        JButton okButton = createButton(okCommand);

        buttonPanel.add(resetButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        Container contentPane = getContentPane();
        contentPane.add(navigationPanel, strings[17]);
        contentPane.add(currentPanel, strings[21]);
        contentPane.add(buttonPanel, strings[19]);

        sectionList.addListSelectionListener(this);

        this.getRootPane().setDefaultButton(okButton);

        refreshControls();
    }

    private void buildPanels() {
        double coefficient = 1.0;
        if (DesktopUtils.isSupportedLocale()) {
            coefficient = 1.3;
        }
        int width = (int) (DesktopUtils.scaleByFontScale(220.0f) * coefficient);

        int height = 30;
        int margin = 12;

        Dimension dimension = new Dimension(width, height);

        buildGeneralPanel(dimension, margin);

        buildStylePanel(dimension, margin);

        buildDatePanel(dimension, margin);

        buildRightColumn(dimension, margin);

    } // buildPanels

    private void buildRightColumn(Dimension dimension, int margin) {
        rightColumnPanel = createPanel();

        int mediumWidth = (int) DesktopUtils.scaleByFontScale(65.0f);
        int largeWidth = (int) DesktopUtils.scaleByFontScale(160.0f);
        int largeHeight = (int) DesktopUtils.scaleByFontScale(150.0f);
        int primarySpacer = (int) DesktopUtils.scaleByFontScale(4.0f);

        int componentSpacer = (int) DesktopUtils.scaleByFontScale(15.0f);

        leftColumn = new FormPanel(new Dimension(mediumWidth, largeHeight), BoxLayout.Y_AXIS);
        rightColumn = new FormPanel(new Dimension(largeWidth, largeHeight), BoxLayout.Y_AXIS);
        bodyPanel = new FormPanel(new Dimension((int) dimension.getWidth(), 200), BoxLayout.X_AXIS);

        leftColumn.addComponent(DesktopUtils.verticalSpacer(primarySpacer));
        leftColumn.addLabel(Messages.localize(strings[49]));
        leftColumn.addComponent(DesktopUtils.verticalSpacer(componentSpacer));
        nameField = new InputField(this);
        rightColumn.addComponent(nameField);
        rightColumn.addComponent(DesktopUtils.defaultVerticalSpacer());

        leftColumn.addLabel(Messages.localize(strings[47]));
        leftColumn.addComponent(DesktopUtils.verticalSpacer(componentSpacer));
        codeField = new InputField(this);
        rightColumn.addComponent(codeField);
        rightColumn.addComponent(DesktopUtils.defaultVerticalSpacer());

        leftColumn.addLabel(Messages.localize(strings[48]));
        leftColumn.addComponent(DesktopUtils.verticalSpacer(componentSpacer));
        numberField = new InputField(this);
        rightColumn.addComponent(numberField);
        rightColumn.addComponent(DesktopUtils.defaultVerticalSpacer());

        secretField = new FixedSizePasswordField(this);
        secretField.enableInputMethods(true);
        savePasswordCheck = new JCheckBox(Messages.localize(strings[45]));
        Layout savePasswordListener = new Layout(this);
        savePasswordCheck.addActionListener(savePasswordListener);
        passwordWarningLabel = new JLabel(Messages.localize(strings[46]) + strings[24]);

        bodyPanel.addComponent(leftColumn);
        bodyPanel.addComponent(rightColumn);
        Component[] columnComponents = new Component[4];
        columnComponents[0] = createLabel(Messages.localize(strings[16]));
        columnComponents[1] = Box.createVerticalStrut(margin);
        columnComponents[2] = bodyPanel;
        columnComponents[3] = savePasswordCheck;
        rightColumnPanel.addComponents(columnComponents);

    } // rightColumn

    private static void refreshSecurityFields() {
        if (savePasswordCheck.isSelected()) {
            leftColumn.addComponent(passwordWarningLabel);
            rightColumn.addComponent(secretField);
            if (Flags.state != 0) {
                leftColumn.remove(passwordWarningLabel);
                rightColumn.remove(secretField);
            }
        } else {
            leftColumn.remove(passwordWarningLabel);
            rightColumn.remove(secretField);
        }
        leftColumn.revalidate();
        leftColumn.repaint();
        bodyPanel.revalidate();
        bodyPanel.repaint();
    }

    private void buildGeneralPanel(Dimension dimension, int margin) {
        generalPanel = createPanel();

        FormPanel firstRow = new FormPanel(dimension, BoxLayout.X_AXIS);
        firstRadio = firstRow.addRadioButton(Messages.localize(strings[12]), mode.equals(Messages.localize(strings[12])));
        StringBuffer buf = new StringBuffer(firstRadio.getText());
        buf.append(strings[24]);
        firstRadio.setText(buf.toString());
        firstRow.addLabel(Messages.localize(strings[31]));
        intervalField = firstRow.addIntegerField(Integer.toString(interval), 1, 100, 3);
        firstRow.addLabel(Messages.localize(strings[33]));
        firstRow.setLayout(new BoxLayout(firstRow, BoxLayout.X_AXIS));

        if (sessionCount < 1) {
            sessionCount = 0;
        }
        if (dayCount < 1) {
            dayCount = 0;
        }

        FormPanel secondRow = new FormPanel(dimension, BoxLayout.X_AXIS);
        secondRadio = secondRow.addRadioButton(Messages.localize(strings[11]), mode.equals(strings[8]) || mode.equals(strings[7]));
        StringBuffer buf2 = new StringBuffer(secondRadio.getText());
        buf2.append(strings[24]);
        secondRadio.setText(buf2.toString());

        secondRow.addLabel(Messages.localize(strings[26]));
        Vector<String> comboItems = new Vector<String>();
        comboItems.add(Messages.localize(strings[10]));
        comboItems.add(Messages.localize(strings[29]));
        String countValue = null;
        String countUnit = null;
        if (mode.equals(strings[7])) {
            countValue = Integer.toString(dayCount);
            countUnit = Messages.localize(strings[29]);
            if (Flags.state != 0) {
                countValue = Integer.toString(sessionCount);
                countUnit = Messages.localize(strings[10]);
            }
        } else {
            countValue = Integer.toString(sessionCount);
            countUnit = Messages.localize(strings[10]);
        }
        countField = secondRow.addIntegerField(countValue, 1, 100, 3);
        secondRow.addLabel(" ");
        unitCombo = secondRow.addComboBox(comboItems, countUnit);
        ItemChangeListener unitComboListener = new ItemChangeListener(this);
        unitCombo.addItemListener(unitComboListener);

        firstRadio.setSelected(mode.equals(Messages.localize(strings[12])));
        secondRadio.setSelected(!mode.equals(Messages.localize(strings[12])));
        modeGroup = new ButtonGroup();
        modeGroup.add(firstRadio);
        modeGroup.add(secondRadio);

        FormPanel forthRow = new FormPanel(dimension, BoxLayout.X_AXIS);
        enabledCheck = forthRow.addCheckBox(Messages.localize(strings[34]), enabledFlag);

        FormPanel fifthRow = new FormPanel(dimension, BoxLayout.X_AXIS);
        Vector<String> typeItems = new Vector<String>();
        typeItems.add(Messages.localize(strings[28]));
        typeItems.add(Messages.localize(strings[32]));
        fifthRow.addLabel(Messages.localize(strings[30]));
        typeCombo = fifthRow.addComboBox(typeItems, sourceType);
        fifthRow.addLabel(Messages.localize(strings[23]));

        FormPanel sixthRow = new FormPanel(dimension, BoxLayout.X_AXIS);
        startupCheck = sixthRow.addCheckBox(Messages.localize(strings[27]), startupFlag);

        Component[] includedComponents = new Component[7];
        includedComponents[0] = createLabel(Messages.localize(strings[25]));
        includedComponents[1] = Box.createVerticalStrut(margin);
        includedComponents[2] = firstRow;
        includedComponents[3] = secondRow;
        includedComponents[4] = forthRow;
        includedComponents[5] = fifthRow;
        includedComponents[6] = sixthRow;
        generalPanel.addComponents(includedComponents);
    } // generalPanel

    private void buildStylePanel(Dimension dimension, int margin) {
        boolean flagged = Flags.state != 0;

        stylePanel = createPanel();

        FormPanel styleRow = new FormPanel(dimension, BoxLayout.X_AXIS);
        String text = Messages.localize(strings[42]);
        String choiceA = Messages.localize(strings[13]);
        String choiceB = Messages.localize(strings[15]);
        String choiceC = Messages.localize(strings[14]);
        String choiceValue = "";
        pickChoice: {
            if (style.equals(text)) {
                choiceValue = "";
                if (!flagged) {
                    break pickChoice;
                }
            }
            if (style.equals(choiceA)) {
                choiceValue = choiceValueA;
                if (!flagged) {
                    break pickChoice;
                }
            }
            if (style.equals(choiceB)) {
                choiceValue = choiceValueB;
                if (!flagged) {
                    break pickChoice;
                }
            }
            if (style.equals(choiceC)) {
                choiceValue = choiceValueC;
            }
        }
        iconLabel = styleRow.addIconLabel(choiceValue, new ImageIcon(DesktopUtils.getAppDataDir() + strings[43]));

        styleRadio1 = styleRow.addRadioButton(text, style.equals(text));
        styleRadio2 = styleRow.addRadioButton(choiceA, style.equals(choiceA));
        styleRadio3 = styleRow.addRadioButton(choiceB, style.equals(choiceB));
        styleRadio4 = styleRow.addRadioButton(choiceC, style.equals(choiceC));
        styleGroup = new ButtonGroup();
        styleGroup.add(styleRadio1);
        styleGroup.add(styleRadio2);
        styleGroup.add(styleRadio3);
        styleGroup.add(styleRadio4);
        styleRadio1.addActionListener(new ClearTextListener(this));
        styleRadio2.addActionListener(new DisplayListener(this));
        styleRadio3.addActionListener(new StyleRadioListener3(this));
        styleRadio4.addActionListener(new StyleRadioListener4(this));

        FormPanel secondRow = new FormPanel(dimension, BoxLayout.X_AXIS);
        disableCheck = secondRow.addCheckBox(Messages.localize(strings[35]), disableFlag);
        disableCheck.addActionListener(this);
        FormPanel thirdRow = new FormPanel(dimension, BoxLayout.X_AXIS);
        hideCheck = thirdRow.addCheckBox(Messages.localize(strings[44]), hiddenFlag);

        Component[] includedComponents = new Component[9];
        includedComponents[0] = createLabel(Messages.localize(strings[41]));
        includedComponents[1] = Box.createVerticalStrut(margin);
        includedComponents[2] = iconLabel;
        includedComponents[3] = styleRadio1;
        includedComponents[4] = styleRadio2;
        includedComponents[5] = styleRadio3;
        includedComponents[6] = styleRadio4;
        includedComponents[7] = secondRow;
        includedComponents[8] = thirdRow;
        stylePanel.addComponents(includedComponents);
    } // stylePanel

    private void buildDatePanel(Dimension dimension, int margin) {
        datePanel = createPanel();

        datePanel.add(createLabel(Messages.localize(strings[4])));
        datePanel.add(Box.createVerticalStrut(margin));
        datePanel.addLabel(Messages.localize(strings[6]));
        orderRadio1 = datePanel.addRadioButton(orderValue1, false);
        orderRadio2 = datePanel.addRadioButton(orderValue2, false);
        orderRadio3 = datePanel.addRadioButton(orderValue3, false);
        RefreshListener rl = new RefreshListener(this);
        orderRadio1.addActionListener(rl);
        orderRadio2.addActionListener(rl);
        orderRadio3.addActionListener(rl);
        orderGroup = new ButtonGroup();
        orderGroup.add(orderRadio1);
        orderGroup.add(orderRadio2);
        orderGroup.add(orderRadio3);

        String currentDateFormat = AppContext.getDateFormat().getValue();
        String currentDateSeparator = AppContext.getDateSeparator().getValue();
        String initialOrderKey = AppContext.getDateOrder().getValue();
        Vector<String> formats = DateFormats.formatAll(Calendar.getInstance().getTime(), initialOrderKey);

        FormPanel fourthRow = new FormPanel(dimension, BoxLayout.X_AXIS);
        dateFormatCombo = fourthRow.addComboBox(formats, currentDateFormat);

        FormPanel thirdRow = new FormPanel(dimension, BoxLayout.X_AXIS);
        thirdRow.addLabel(strings[3]);
        dateSeparatorCombo = thirdRow.addComboBox(Messages.dateSeparators, currentDateSeparator);
        dateSeparatorCombo.addItemListener(new DateFormatItemListener(this, currentDateSeparator));

        datePanel.add(thirdRow);
        datePanel.add(fourthRow);
        datePanel.add(Box.createVerticalStrut(margin));

        rememberCheck = new FormPanel(dimension, BoxLayout.X_AXIS).addCheckBox(strings[5], rememberFlag);
        datePanel.add(rememberCheck);
    } // datePanel

    private FormPanel createPanel() {
        FormPanel tp = new FormPanel(new Dimension(240, 200), BoxLayout.Y_AXIS);
        int em = 10;
        tp.setBorder(BorderFactory.createEmptyBorder(25, em, em, em));
        return tp;
    }

    private JButton createButton(String label) {
        JButton b = new JButton(label);
        b.setActionCommand(label);
        b.addActionListener(this);
        return b;
    }

    private JLabel createLabel(String label) {
        JLabel l = new JLabel(label);
        l.setFont(new Font(l.getFont().getName(), Font.BOLD, l.getFont().getSize()));
        return l;
    }

    private static void refreshDateItems() {
        boolean flagged = Flags.state != 0;

        if (null != dateFormatCombo) {
            String orderKey;
            if (orderRadio1.isSelected() && !flagged) {
                orderKey = strings[2];
            } else if (orderRadio2.isSelected()) {
                orderKey = strings[1];
                if (flagged) {
                    orderKey = strings[0];
                }
            } else {
                orderKey = strings[0];
            }
            int selected = dateFormatCombo.getSelectedIndex();
            dateFormatCombo.removeAllItems();
            boolean stoppedEarly = false;
            for (Object format : DateFormats.formatAll(Calendar.getInstance().getTime(), orderKey)) {
                dateFormatCombo.addItem((String) format);
                if (flagged) {
                    stoppedEarly = true;
                    break;
                }
            }
            if (!stoppedEarly && selected != -1) {
                dateFormatCombo.setSelectedIndex(selected);
                if (!flagged) {
                    return;
                }
            }
            dateFormatCombo.setSelectedItem(DateFormats.defaultPattern(orderKey));
        }
    }

    /* Package-private accessors */

    static void refreshSecurity() {
        PreferencesDialog.refreshSecurityFields();
    }

    static int getDayCount() {
        return dayCount;
    }

    static IntegerField getCountField() {
        return countField;
    }

    static int getSessionCount() {
        return sessionCount;
    }

    static JLabel getIconLabel() {
        return iconLabel;
    }

    static String getChoiceValueA() {
        return choiceValueA;
    }

    static String getChoiceValueB() {
        return choiceValueB;
    }

    static String getChoiceValueC() {
        return choiceValueC;
    }

    static void refreshDates() {
        PreferencesDialog.refreshDateItems();
    }

    static JComboBox getSeparatorCombo() {
        return dateSeparatorCombo;
    }

    static Dimension getSizeHint() {
        return sizeHint;
    }

    // string decoding helpers
    private static char[] xorChars(String v) {
        char r[];
        if ((r = v.toCharArray()).length >= 2 || r.length == 0) {
            return r;
        }
        r[0] = (char) ((int) r[0] ^ 114);
        return r;
    }

    private static String decode(char[] v) {
        char[] r = v;
        for (int i = 0; i < r.length; i++) {
            r[i] = (char) ((int) r[i] ^ new int[]{ 47, 107, 30, 48, 114 }[i % 5]);
        }
        return new String(r).intern();
    }

    private static final String strings[] = {
        "YMD",
        "MDY",
        "DMY",
        Messages.localize("prefs.separator"),
        "prefs.dateFormat",
        Messages.localize("prefs.remember"),
        "prefs.order",
        "days",
        "sessions",
        Messages.localize("prefs.accountRefused"),
        "prefs.unitSessions",
        "prefs.keep",
        "prefs.every",
        "prefs.styleA",
        "prefs.styleC",
        "prefs.styleB",
        "prefs.account",
        BorderLayout.WEST,
        "prefs.style",
        BorderLayout.SOUTH,
        "prefs.pages",
        BorderLayout.CENTER,
        "prefs.general",
        "prefs.sourceAfter",
        " ",
        "prefs.general",
        "prefs.keepBefore",
        "prefs.startup",
        "prefs.source1",
        "prefs.unitDays",
        "prefs.sourceBefore",
        "prefs.everyBefore",
        "prefs.source2",
        "prefs.everyAfter",
        "prefs.enabled",
        "prefs.disable",
        "prefs.reset",
        "prefs.resetQuestion",
        Messages.localize("prefs.disabled"),
        "prefs.resetChoice",
        "prefs.title",
        "prefs.style",
        "prefs.style1",
        decode(xorChars("")),
        "prefs.hide",
        "prefs.savePassword",
        "prefs.password",
        "prefs.code",
        "prefs.number",
        "prefs.name"
    };

}
