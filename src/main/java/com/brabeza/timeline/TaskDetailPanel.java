/*
 * Shows the details of one task in a tabbed Swing panel: name, dates, cost, effort type, percent
 * complete, a pair of relation tables, a notes tab and an optional progress-entry tab. All state
 * is static and shared: one instance from getInstance, the current Task and its TaskNavigator, and
 * widgets that buildPanels creates once. Callers must run getInstance before loadContext, which
 * positions the navigator, takes its current task, builds or reconciles the panels and applies the
 * table layout. Navigation buttons, table row clicks and visit each replace the task, publish the
 * new selection through SPVFrame and call refreshDetails, which copies the task into the labels,
 * table models and notes tab.
 */
package com.brabeza.timeline;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import com.brabeza.Task;
import com.brabeza.TaskRelation;
import com.brabeza.TaskSummary;
import com.brabeza.EffortType;
import com.brabeza.Value;

/**
 * One instance serves as the shared panel, the listener for its own tab pane and the object each
 * table model receives in its constructor.
 */
public class TaskDetailPanel extends FormPanel implements TableModelListener, DetailContainer, PageVisitor, ChangeListener {

    /**
     * Copied into a local flag at the start of most methods. With 0, each flag-guarded switch case
     * stops after its own work and each early return is taken; any other value makes those
     * switches fall through into later cases.
     */
    public static int stateFlag;
    /**
     * Indexed by the methods below: most entries are message keys for Messages.localize. Three
     * entries are produced by decodeToString when the class loads; index 9 is the exception
     * message in loadContext, index 0 the action property key and index 10 the console prefix.
     */
    private static final String[] stringsData = {decodeToString(toXorChars("")), "details.attached",
            "details.document", "type.fixedWork",
            "type.fixedDuration", "details.documents",
            "type.fixedUnits", "details.openLink",
            "details.links",
            decodeToString(toXorChars("")),
            decodeToString(toXorChars("")),
            "details.start", "details.previous",
            "details.duration", "details.name",
            "details.complete", "details.type",
            "details.finish", "details.next"};

    /**
     * Created lazily by getInstance; loadContext throws while it is null, and buildPanels and the
     * table builders pass it on, so it must exist first.
     */
    private static TaskDetailPanel instance = null;
    /**
     * Task being shown; refreshDetails dereferences it, so it must be set before any refresh or
     * table build.
     */
    private static Task task = null;
    /**
     * Navigator the task comes from; set by loadContext and visit, then moved by the previous and
     * next handlers.
     */
    private static TaskNavigator level2 = null;
    /**
     * Stays null until the first buildPanels call, which uses it as its build-once guard.
     */
    private static FormPanel formPanel = null;
    /**
     * Created when the class loads so the constructor can register its change listener. Tab order
     * puts notes at index 1, which refreshDetails relies on.
     */
    private static JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * Exists only once a project name has been set; buildPanels adds it to or removes it from the
     * tab pane on each call.
     */
    private static EntryDialog vrEntryForm = null;
    /**
     * Selects which two tables pairPanel shows; getInstance resets it to resources and
     * predecessors on every call.
     */
    private static PredecessorKind kind = PredecessorKind.RESOURCE_PREDECESSOR;

    private static JLabel taskNameLabel = null;
    private static JButton previousButton;
    private static JButton nextButton;
    private static JLabel startLabel;
    private static JLabel finishLabel;
    private static JLabel costLabel;
    private static JLabel typeLabel;
    private static JLabel completeLabel;
    /**
     * Null until buildPanels runs, so setViewMode can only record the kind before then.
     */
    private static JPanel pairPanel = null;
    private static JScrollPane resourceTableScrollPane;
    private static JTable resourceTable;
    private static JScrollPane predecessorScrollPane;
    private static JTable predecessorTable;
    private static JScrollPane criticalScrollPane;
    private static JTable criticalTable;
    private static JScrollPane successorScrollPane;
    private static JTable successorTable;
    /**
     * One renderer shared by the right-aligned columns of all four tables.
     */
    private static DefaultTableCellRenderer fRenderer = null;
    private static JTextArea descriptionTextArea = null;
    /**
     * Bold variant of the desktop font at the same size, used by every value and caption label.
     */
    private static final Font uiFont = new Font(DesktopUtils.getFont().getName(), Font.BOLD, DesktopUtils.getFont().getSize());
    /**
     * Tab titles are localized once at class load; clearTabName replaces the notes title whenever
     * there is no text to show.
     */
    private static final String detailsTabName = Messages.localize("details.tab");
    private static final String specificationsTabName = Messages.localize("details.notes");
    private static final String clearTabName = Messages.localize("details.noNotes");
    private static final String vrLoginTabName = Messages.localize("details.progress");

    /**
     * Preferred width is 800 scaled by the font scale; height is a plain 250 in startup mode 0,
     * otherwise scaled too. At scale 1.5 that gives 1200 x 375, or 1200 x 250 in mode 0.
     */
    private TaskDetailPanel() {
        super(new Dimension((int) (800.0F * DesktopUtils.getFontScale()), DesktopUtils.getStartupMode() == 0 ? 250 : (int) (250.0F * DesktopUtils.getFontScale())), BoxLayout.Y_AXIS);
        tabbedPane.addChangeListener(this);
    }

    /**
     * Resetting kind here means a later loadContext shows resources and predecessors, whatever
     * setViewMode chose before.
     */
    public static TaskDetailPanel getInstance() {
        if (null == instance) {
            instance = new TaskDetailPanel();
        }
        kind = PredecessorKind.RESOURCE_PREDECESSOR;
        return instance;
    }

    /**
     * The task must be read from the navigator before buildPanels, because buildPanels ends in
     * refreshDetails and the table builders refresh from task. setViewMode runs last, once
     * pairPanel and its scroll panes exist.
     */
    public static void loadContext(LevelEntry entry) throws Exception {
        if (null == instance) {
            throw new Exception(stringsData[9]);
        }
        level2 = entry.owner;
        level2.setPosition(entry.count);
        task = level2.getCurrentTask();
        buildPanels();
        setViewMode(kind);
    }

    /**
     * Stores the kind even before the widgets exist, so the first loadContext can apply it. With
     * stateFlag 0 the result is resources plus predecessors, resources plus critical, or
     * predecessors plus successors. Any other kind leaves the row empty.
     */
    public static void setViewMode(PredecessorKind pKind) {
        int flag = TaskDetailPanel.stateFlag;
        kind = pKind;

        if (pairPanel == null) {
            return;
        }

        // A 30-pixel horizontal spacer goes before each table in the row.
        Dimension wgap = new Dimension(30, 0);
        // Clearing first lets the same scroll panes be added again without piling up old spacers.
        pairPanel.removeAll();
        switch (kind) {
            case RESOURCE_PREDECESSOR:
                pairPanel.add(Box.createRigidArea(wgap));
                pairPanel.add(resourceTableScrollPane);
                pairPanel.add(Box.createRigidArea(wgap));
                pairPanel.add(predecessorScrollPane);
                // revalidate is needed because the children changed; repaint clears what the old
                // pair drew.
                if (flag == 0) {
                    pairPanel.revalidate();
                    pairPanel.repaint();
                    return;
                }
                // fall through
            case CRITICAL_PREDECESSOR:
                pairPanel.add(Box.createRigidArea(wgap));
                pairPanel.add(resourceTableScrollPane);
                pairPanel.add(Box.createRigidArea(wgap));
                pairPanel.add(criticalScrollPane);
                if (flag == 0) {
                    pairPanel.revalidate();
                    pairPanel.repaint();
                    return;
                }
                // fall through
            case SUCCESSOR_PREDECESSOR:
                pairPanel.add(Box.createRigidArea(wgap));
                pairPanel.add(predecessorScrollPane);
                pairPanel.add(Box.createRigidArea(wgap));
                pairPanel.add(successorScrollPane);
                break;
            default:
                break;
        }

        // Reached by the successor case and by the default case, which leaves the row empty.
        pairPanel.revalidate();
        pairPanel.repaint();
    }

    private static void emptyHook() {
    }

    /**
     * True when the project-name setting is non-empty; this decides whether the progress tab
     * exists.
     */
    private static boolean hasProjectName() {
        return SPVFrame.getSettings().getProjectName().length() != 0;
    }

    /**
     * The first call builds the whole widget tree. Later calls only add or remove the progress tab
     * to match the project-name setting, then refresh. The base size is 675 x 220 scaled by the
     * font scale.
     */
    public static void buildPanels() {
        int flag = TaskDetailPanel.stateFlag;
        Dimension dim = new Dimension((int) (675.0F * DesktopUtils.getFontScale()), (int) (220.0F * DesktopUtils.getFontScale()));
        if (null == formPanel) {
            // Rows take 96.6% of the base width. At scale 1.0, 675 * 0.966 = 652.05 truncates to
            // 652.
            final int containerWidth = (int) (dim.width * 0.966);
            final int defaultHeight = 18;
            final int defaultWidth = 85;
            final int gap = 5;
            Dimension wgap = new Dimension(2, 0);
            Dimension wgap1 = new Dimension(5, 0);
            Dimension wgap2 = new Dimension(10, 0);

            formPanel = new FormPanel(dim, BoxLayout.Y_AXIS);

            FormPanel taskDetailsPanel = new FormPanel(dim, BoxLayout.Y_AXIS, 5);

            FormPanel specsPanel = new FormPanel(dim, BoxLayout.Y_AXIS, 5);

            // The progress form is created before its tab is added below, so the listener on the
            // first addTab already sees it and hides it.
            if (hasProjectName()) {
                vrEntryForm = new EntryDialog(dim, BoxLayout.Y_AXIS, 5);
            }

            // Task Names
            FormPanel row = new FormPanel(new Dimension(containerWidth, 28), BoxLayout.X_AXIS, 5);
            row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
            // Each caption is tied to its value label with setLabelFor, so accessibility tools
            // read them as a pair.
            JLabel captionLabel = createCaptionLabel(45, defaultHeight, Messages.localize(stringsData[14]));
            taskNameLabel = createValueLabel(400, defaultHeight);
            captionLabel.setLabelFor(taskNameLabel);
            row.add(captionLabel);
            row.add(Box.createRigidArea(wgap));
            row.add(taskNameLabel);
            row.add(Box.createRigidArea(new Dimension(47, 0)));

            // The next button is added to the row before the previous button.
            PrimaryAction primaryAction = new PrimaryAction(Messages.localize(stringsData[12]));
            MainMenuAction menuAction = new MainMenuAction(Messages.localize(stringsData[18]));

            nextButton = new JButton(menuAction);
            previousButton = new JButton(primaryAction);
            row.add(nextButton);
            row.add(Box.createRigidArea(wgap1));
            row.add(previousButton);

            // start, finish, cost, tasktype, completed
            FormPanel attributesRow = new FormPanel(new Dimension(containerWidth, 28), BoxLayout.X_AXIS, 5);
            attributesRow.setLayout(new BoxLayout(attributesRow, BoxLayout.X_AXIS));
            // captionLabel is reused for each attribute caption in turn.
            captionLabel = createCaptionLabel(40, defaultHeight, Messages.localize(stringsData[11]));
            startLabel = createValueLabel(defaultWidth, defaultHeight);
            startLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            captionLabel.setLabelFor(startLabel);
            attributesRow.add(captionLabel);
            attributesRow.add(Box.createRigidArea(wgap));
            attributesRow.add(startLabel);

            attributesRow.add(Box.createRigidArea(wgap1));
            captionLabel = createCaptionLabel(45, defaultHeight, Messages.localize(stringsData[17]));
            finishLabel = createValueLabel(defaultWidth, defaultHeight);
            finishLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            captionLabel.setLabelFor(finishLabel);
            attributesRow.add(captionLabel);
            attributesRow.add(Box.createRigidArea(wgap));
            attributesRow.add(finishLabel);
            attributesRow.add(Box.createRigidArea(wgap2));

            captionLabel = createCaptionLabel(40, defaultHeight, Messages.localize(stringsData[13]));
            costLabel = createValueLabel(45, defaultHeight);
            costLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            captionLabel.setLabelFor(costLabel);
            attributesRow.add(captionLabel);
            attributesRow.add(Box.createRigidArea(wgap));
            attributesRow.add(costLabel);
            attributesRow.add(Box.createRigidArea(wgap2));

            captionLabel = createCaptionLabel(40, defaultHeight, Messages.localize(stringsData[16]));
            typeLabel = createValueLabel(90, defaultHeight);
            captionLabel.setLabelFor(typeLabel);
            attributesRow.add(captionLabel);
            attributesRow.add(Box.createRigidArea(wgap));
            attributesRow.add(typeLabel);
            attributesRow.add(Box.createRigidArea(wgap2));

            captionLabel = createCaptionLabel(55, defaultHeight, Messages.localize(stringsData[15]));
            completeLabel = createValueLabel(38, defaultHeight);
            completeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            captionLabel.setLabelFor(completeLabel);
            attributesRow.add(captionLabel);
            attributesRow.add(Box.createRigidArea(wgap));
            attributesRow.add(completeLabel);

            // set of tables
            int tablesHeight = (int) (125.0F * DesktopUtils.getFontScale());
            pairPanel = new FormPanel(new Dimension(containerWidth, tablesHeight), BoxLayout.X_AXIS, 5);
            pairPanel.setLayout(new BoxLayout(pairPanel, BoxLayout.X_AXIS));

            // Each builder ends by filling its model from task, so task must already be set. All
            // four scroll panes must exist before setViewMode places two of them.
            buildResourceTable();
            buildPredecessorTable();
            buildCriticalTable();
            buildSuccessorTable();

            // Read-only and line-wrapped, 5 rows by 100 columns; a ContextMenuListener is attached
            // to it for the popup menu.
            descriptionTextArea = new JTextArea(5, 100);
            descriptionTextArea.setEditable(false);
            descriptionTextArea.setLineWrap(true);
            descriptionTextArea.addMouseListener(new ContextMenuListener());
            JScrollPane descriptionScrollPane = new JScrollPane(descriptionTextArea);
            specsPanel.addComponent(descriptionScrollPane);

            taskDetailsPanel.add(row);
            taskDetailsPanel.add(attributesRow);
            taskDetailsPanel.add(pairPanel);

            // Adding tabs in this order fixes details at index 0, notes at index 1, and progress
            // at index 2 when it exists.
            tabbedPane.addTab(detailsTabName, taskDetailsPanel);
            tabbedPane.addTab(specificationsTabName, specsPanel);
            if (hasProjectName()) {
                tabbedPane.addTab(vrLoginTabName, vrEntryForm);
            }
            formPanel.addComponent(tabbedPane);
            // Needs the singleton, which is why loadContext refuses to run before getInstance.
            instance.addComponent(formPanel);

            emptyHook();

            // With stateFlag 0, the first build refreshes here and skips the tab reconciliation
            // below.
            if (flag == 0) {
                refreshDetails();
                return;
            }
        }
        // When there is no project name and no progress form exists, there is nothing to remove,
        // so it only refreshes.
        if (!hasProjectName()) {
            // the entry form tab is removed when no project name is set
            if (null == tabbedPane || null == vrEntryForm) {
                refreshDetails();
                return;
            }
            // Drops the progress tab once the project name has been cleared.
            tabbedPane.remove(vrEntryForm);
            if (flag == 0) {
                refreshDetails();
                return;
            }
        }
        // With a project name set, the form is created on first need.
        if (null == vrEntryForm) {
            vrEntryForm = new EntryDialog(dim, BoxLayout.Y_AXIS, 5);
        }
        // If the form is already a tab, JTabbedPane.addTab removes that tab first and then adds it
        // again at the end, so it never appears twice.
        tabbedPane.addTab(vrLoginTabName, vrEntryForm);
        EntryDialog.showMode(EntryDialog.MODE_CHOOSER);
        // The form stays hidden until its tab is selected; stateChanged toggles its visibility.
        vrEntryForm.setVisible(false);
        refreshDetails();
    }

    /**
     * Starts with a caption item and a separator and records that count (2). It then adds one
     * action per enabled relation whose path and last segment are both non-empty. The menu is
     * shown only if at least one action was added. A null summary adds no actions, so nothing is
     * shown.
     */
    private static void showContextMenu(MouseEvent e) {
        int flag = TaskDetailPanel.stateFlag;
        JPopupMenu menu = new JPopupMenu();
        menu.add(Messages.localize(stringsData[8]));
        menu.addSeparator();
        int menuSize = menu.getComponentCount();
        TaskSummary summary = task.getSummary();
        int limit;
        collect:
        {
            if (null != summary) {
                Iterator iterator = summary.getRelations().iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    TaskRelation relation = (TaskRelation) iterator.next();
                    // limit briefly holds the enabled state as 1 or 0 before being reset to the
                    // baseline count.
                    limit = relation.isEnabled() ? 1 : 0;
                    if (flag != 0) {
                        break collect;
                    }
                    if (limit != 0) {
                        String name = relation.getPath();
                        if (null != name && name.length() > 0) {
                            AbstractAction action = createMenuAction(name);
                            if (null != action) {
                                menu.add(action);
                                // The same tooltip is set again for each added action.
                                menu.setToolTipText(Messages.localize(stringsData[7]));
                            }
                        }
                    }
                } while (flag == 0);
            }
            // Baseline count: the caption and separator only. For example, one usable enabled
            // relation makes the count 3, which exceeds 2, so the menu opens at the mouse point.
            limit = menuSize;
        }
        if (limit < menu.getComponentCount()) {
            menu.show(instance, e.getPoint().x, e.getPoint().y);
        }
    }

    /**
     * The label comes from DesktopUtils.getLastPathSegment, and the full path is stored under the
     * stringsData[0] key. An empty segment returns null, which the caller skips.
     */
    private static AbstractAction createMenuAction(String name) {
        String actionName = DesktopUtils.getLastPathSegment(name);
        if (actionName.length() > 0) {
            AbstractAction action = new TaskMenuAction(actionName, name, actionName);
            action.putValue(stringsData[0], name);
            return action;
        }
        return null;
    }

    /**
     * Navigation is enabled only when the navigator is navigable and the current view's tab index
     * is not 10. The task needs non-null attributes 1 to 5 and 180 and a non-null summary. A
     * switch on a null EffortType throws NullPointerException.
     */
    private static void refreshDetails() {
        int flag = TaskDetailPanel.stateFlag;
        buttons:
        {
            if (level2.isNavigable()) {
                // navigation stays disabled while the graph view is shown
                if (SPVFrame.viewManager.getCurrentView().getTabIndex() == 10) {
                    previousButton.setEnabled(false);
                    nextButton.setEnabled(false);
                    if (flag == 0) {
                        break buttons;
                    }
                }
                previousButton.setEnabled(true);
                nextButton.setEnabled(true);
                if (flag != 0) {
                    previousButton.setEnabled(false);
                    nextButton.setEnabled(false);
                }
            } else {
                previousButton.setEnabled(false);
                nextButton.setEnabled(false);
            }
        }
        // *** Common Attributes
        setLabelText(taskNameLabel, (String) task.getAttribute(1));
        setLabelText(startLabel, DateFormats.formatWithSystemPattern((Date) task.getAttribute(2)));
        setLabelText(finishLabel, DateFormats.formatWithSystemPattern((Date) task.getAttribute(3)));
        setLabelText(costLabel, new Measure((Value) task.getAttribute(4)).toString());

        EffortType effortType = (EffortType) task.getAttribute(180);
        String eff;
        // With stateFlag 0, fixed duration and fixed units get their own keys, and every other
        // effort type shows the fixed-work text.
        switch (effortType) {
            case FIXED_DURATION:
                eff = Messages.localize(stringsData[4]);
                if (flag == 0) {
                    break;
                }
                // fall through
            case FIXED_UNITS:
                eff = Messages.localize(stringsData[6]);
                if (flag == 0) {
                    break;
                }
                // fall through
            default:
                eff = Messages.localize(stringsData[3]);
        }
        setLabelText(typeLabel, eff);
        setLabelText(completeLabel, task.getAttribute(5).toString());
        // The four models are refreshed every time, including the two tables not currently shown,
        // so a later setViewMode shows current data.
        refreshResourceModel();
        refreshPredecessorTable();
        refreshCriticalTable();
        refreshSuccessorTable();
        TaskSummary summary = task.getSummary();
        int count = summary.getItemCount();
        String desc = "";
        // Builds a prefix from the item count. For count 3 it is "3 " + the plural documents text
        // + " " + the attached text + two newlines; a count of 1 uses the singular key.
        if (count > 0) {
            String ms = count == 1 ? Messages.localize(stringsData[2]) : Messages.localize(stringsData[5]);
            desc += count + " " + ms + " " + Messages.localize(stringsData[1]) + "\n\n";
        }
        String text = desc + summary.getText();
        // A non-empty prefix enables the notes tab even when the summary text is empty. Empty text
        // retitles the tab to the no-notes title and disables it.
        if (text.length() > 0) {
            descriptionTextArea.setText(text);
            tabbedPane.setTitleAt(1, specificationsTabName);
            Component spec = tabbedPane.getComponentAt(1);
            spec.setEnabled(true);
            if (flag != 0) {
                descriptionTextArea.setText("");
                tabbedPane.setTitleAt(1, clearTabName);
                spec = tabbedPane.getComponentAt(1);
                spec.setEnabled(false);
            }
        } else {
            descriptionTextArea.setText("");
            tabbedPane.setTitleAt(1, clearTabName);
            Component spec = tabbedPane.getComponentAt(1);
            spec.setEnabled(false);
        }
        // The progress form is given every task shown, so its context matches the panel.
        EntryDialog.setContext(task);
    }

    /**
     * setOpaque is needed because Swing labels are transparent by default, and the white
     * background would not paint otherwise.
     */
    private static ValueLabel createValueLabel(int width, int height) {
        ValueLabel label = new ValueLabel(width, height);
        label.setBorder(LineBorder.createBlackLineBorder());
        label.setOpaque(true);
        label.setBackground(Color.WHITE);
        label.setFont(uiFont);
        return label;
    }

    /**
     * Right alignment places each caption against the value label that follows it.
     */
    private static ValueLabel createCaptionLabel(int width, int height, String caption) {
        ValueLabel label = new ValueLabel(width, height);
        setLabelText(label, caption);
        label.setFont(uiFont);
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        return label;
    }

    /**
     * The tooltip repeats the text so a value cut off by a fixed-width label can still be read in
     * full.
     */
    private static void setLabelText(JLabel label, String text) {
        label.setText(text);
        label.setToolTipText(text);
    }

    // event handlers
    private static void selectPrevious() {
        // The navigator moves first, because publishSelection reads its new position.
        task = level2.previous();
        publishSelection();
        refreshDetails();
    }

    private static void selectNext() {
        task = level2.next();
        publishSelection();
        refreshDetails();
    }

    /**
     * Publishes only when SelectionRegistry has a current pair. It keeps that pair's first,
     * firstData and second parts and replaces the data with a LevelEntry for the navigator's
     * position.
     */
    private static void publishSelection() {
        LevelEntry entry = new LevelEntry(level2, level2.getPosition());
        DataPair sourcePair = SelectionRegistry.getCurrent();
        if (null != sourcePair) {
            DataPair payload = new DataPair(sourcePair.getFirst(), sourcePair.getFirstData(), sourcePair.getSecond(), entry);
            SPVFrame.publish(payload);
        }
    }

    /**
     * Events from PredecessorTableModel revalidate the predecessor table; with stateFlag 0, events
     * from every other model revalidate the resource table.
     */
    public void tableChanged(TableModelEvent e) {
        if (e.getSource() instanceof PredecessorTableModel) {
            predecessorTable.validate();
            if (stateFlag == 0) {
                return;
            }
        }
        resourceTable.validate();
    }

    // tables
    private static void buildResourceTable() {
        // The viewport is 227 pixels wide unscaled, with a scaled height. With stateFlag 0, the
        // columns get widths of 30, 152 and 45 scaled, with columns 0 and 2 right-aligned; any
        // further columns keep their defaults. At scale 1.25 the widths are 37, 190 and 56.
        int flag = TaskDetailPanel.stateFlag;
        resourceTable = new JTable();
        configureTable(resourceTable);
        Dimension tableSize = new Dimension(227, (int) (100.0F * DesktopUtils.getFontScale()));
        // configureTable ran before setModel, so the columns exist once the model is set.
        resourceTable.setModel(new EventTableModel(instance));
        resourceTableScrollPane = new JScrollPane(resourceTable);
        resourceTableScrollPane.setPreferredSize(tableSize);
        resourceTableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        resourceTable.setPreferredScrollableViewportSize(tableSize);
        attachRowListener(TableKind.TABLE_RESOURCES);

        int idx = 0;
        while (idx < resourceTable.getColumnModel().getColumnCount()) {
            TableColumn col = resourceTable.getColumnModel().getColumn(idx);
            if (flag != 0) {
                return;
            }
            switch (idx) {
                case 0:
                    col.setPreferredWidth((int) (30.0F * DesktopUtils.getFontScale()));
                    col.setCellRenderer(getCellRenderer());
                    if (flag == 0) {
                        break;
                    }
                    // fall through
                case 1:
                    col.setPreferredWidth((int) (152.0F * DesktopUtils.getFontScale()));
                    if (flag == 0) {
                        break;
                    }
                    // fall through
                case 2:
                    col.setPreferredWidth((int) (45.0F * DesktopUtils.getFontScale()));
                    col.setCellRenderer(getCellRenderer());
                    break;
                default:
                    break;
            }
            idx++;
            if (flag != 0) {
                break;
            }
        }

        // Fills the new model from the current task.
        refreshResourceModel();
    }

    /**
     * Rows are cleared before loading, so repeated refreshes do not pile up events. The null check
     * covers refreshes before the table is built.
     */
    private static void refreshResourceModel() {
        if (null != resourceTable) {
            EventTableModel resourceModel = (EventTableModel) resourceTable.getModel();
            resourceModel.clearRows();
            resourceModel.loadEvents(task);
        }
    }

    private static void buildCriticalTable() {
        // Uses a scaled 243 x 120 viewport and column widths of 30, 170 and 43 scaled, with
        // columns 0 and 2 right-aligned.
        int flag = TaskDetailPanel.stateFlag;
        criticalTable = new JTable();
        configureTable(criticalTable);
        Dimension tableSize = new Dimension((int) (243.0F * DesktopUtils.getFontScale()),
            (int) (120.0F * DesktopUtils.getFontScale()));
        criticalTable.setModel(new CriticalTableModel(instance));
        criticalScrollPane = new JScrollPane(criticalTable);
        criticalScrollPane.setPreferredSize(tableSize);
        criticalScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        criticalTable.setPreferredScrollableViewportSize(tableSize);

        attachRowListener(TableKind.TABLE_CRITICAL_PREDECESSORS);

        int idx = 0;
        while (idx < criticalTable.getColumnModel().getColumnCount()) {
            TableColumn col = criticalTable.getColumnModel().getColumn(idx);
            if (flag != 0) {
                return;
            }
            switch (idx) {
                case 0:
                    col.setPreferredWidth((int) (30.0F * DesktopUtils.getFontScale()));
                    col.setCellRenderer(getCellRenderer());
                    if (flag == 0) {
                        break;
                    }
                    // fall through
                case 1:
                    col.setPreferredWidth((int) (170.0F * DesktopUtils.getFontScale()));
                    if (flag == 0) {
                        break;
                    }
                    // fall through
                case 2:
                    col.setPreferredWidth((int) (43.0F * DesktopUtils.getFontScale()));
                    col.setCellRenderer(getCellRenderer());
                    break;
                default:
                    break;
            }
            idx++;
            if (flag != 0) {
                break;
            }
        }

        refreshCriticalTable();
    }

    private static void buildPredecessorTable() {
        // Same sizes and column widths as the critical table.
        int flag = TaskDetailPanel.stateFlag;
        predecessorTable = new JTable();
        configureTable(predecessorTable);
        Dimension tableSize = new Dimension((int) (243.0F * DesktopUtils.getFontScale()),
            (int) (120.0F * DesktopUtils.getFontScale()));
        predecessorTable.setModel(new PredecessorTableModel(instance));
        predecessorScrollPane = new JScrollPane(predecessorTable);
        predecessorScrollPane.setPreferredSize(tableSize);
        predecessorScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        predecessorTable.setPreferredScrollableViewportSize(tableSize);

        attachRowListener(TableKind.TABLE_PREDECESSORS);

        int idx = 0;
        while (idx < predecessorTable.getColumnModel().getColumnCount()) {
            TableColumn col = predecessorTable.getColumnModel().getColumn(idx);
            if (flag != 0) {
                return;
            }
            switch (idx) {
                case 0:
                    col.setPreferredWidth((int) (30.0F * DesktopUtils.getFontScale()));
                    col.setCellRenderer(getCellRenderer());
                    if (flag == 0) {
                        break;
                    }
                    // fall through
                case 1:
                    col.setPreferredWidth((int) (170.0F * DesktopUtils.getFontScale()));
                    if (flag == 0) {
                        break;
                    }
                    // fall through
                case 2:
                    col.setPreferredWidth((int) (43.0F * DesktopUtils.getFontScale()));
                    col.setCellRenderer(getCellRenderer());
                    break;
                default:
                    break;
            }
            idx++;
            if (flag != 0) {
                break;
            }
        }

        refreshPredecessorTable();
    }

    private static void buildSuccessorTable() {
        // Same sizes and column widths as the critical table; columns 0 and 2 are right-aligned.
        int flag = TaskDetailPanel.stateFlag;
        successorTable = new JTable();
        configureTable(successorTable);
        Dimension tableSize = new Dimension((int) (243.0F * DesktopUtils.getFontScale()),
            (int) (120.0F * DesktopUtils.getFontScale()));
        successorTable.setModel(new SuccessorTableModel(instance));
        successorScrollPane = new JScrollPane(successorTable);
        successorScrollPane.setPreferredSize(tableSize);
        successorScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        successorTable.setPreferredScrollableViewportSize(tableSize);

        attachRowListener(TableKind.TABLE_SUCCESSORS);

        int idx = 0;
        while (idx < successorTable.getColumnModel().getColumnCount()) {
            TableColumn col = successorTable.getColumnModel().getColumn(idx);
            if (flag != 0) {
                return;
            }
            switch (idx) {
                case 0:
                    col.setPreferredWidth((int) (30.0F * DesktopUtils.getFontScale()));
                    col.setCellRenderer(getCellRenderer());
                    if (flag == 0) {
                        break;
                    }
                    // fall through
                case 1:
                    col.setPreferredWidth((int) (170.0F * DesktopUtils.getFontScale()));
                    if (flag == 0) {
                        break;
                    }
                    // fall through
                case 2:
                    col.setPreferredWidth((int) (43.0F * DesktopUtils.getFontScale()));
                    col.setCellRenderer(getCellRenderer());
                    break;
                default:
                    break;
            }
            idx++;
            if (flag != 0) {
                break;
            }
        }

        refreshSuccessorTable();
    }

    /**
     * The model is given the whole task and takes its rows from it.
     */
    private static void refreshPredecessorTable() {
        if (null != predecessorTable) {
            PredecessorTableModel predecessorModel = (PredecessorTableModel) predecessorTable.getModel();
            predecessorModel.setTask(task);
        }
    }

    private static void refreshCriticalTable() {
        if (null != criticalTable) {
            CriticalTableModel model = (CriticalTableModel) criticalTable.getModel();
            model.setTask(task);
        }
    }

    private static void refreshSuccessorTable() {
        if (null != successorTable) {
            SuccessorTableModel successorModel = (SuccessorTableModel) successorTable.getModel();
            successorModel.setTask(task);
        }
    }

    /**
     * Created on first use and then reused by every table column that asks for it.
     */
    private static DefaultTableCellRenderer getCellRenderer() {
        if (null == fRenderer) {
            fRenderer = new RightAlignedCellRenderer();
        }
        return fRenderer;
    }

    /**
     * With auto-resize off, the preferred widths set by the builders are used as given. Header
     * resizing and reordering are turned off, cell selection is disabled, and rows are 19 pixels
     * high.
     */
    private static void configureTable(JTable table) {
        table.setAutoCreateColumnsFromModel(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setCellSelectionEnabled(false);
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowHeight(19);
        table.setGridColor(DesktopUtils.lightGrayColor);
    }

    /**
     * Reads an Integer id from model column 3 of the clicked row and posts it, as a one-element
     * list, to SPVFrame with code 2.
     */
    private static void onResourceClick(MouseEvent e) {
        int row = resourceTable.rowAtPoint(e.getPoint());
        EventTableModel model = (EventTableModel) resourceTable.getModel();
        Integer uid = (Integer) model.getValueAt(row, 3);
        Vector<Integer> idList = new Vector<Integer>();
        idList.add(uid);
        SPVFrame.post(2, idList);
    }

    private static void onPredecessorClick(MouseEvent e) {
        int row = predecessorTable.rowAtPoint(e.getPoint());
        // Prints the clicked row index to the console before selecting.
        System.out.println(stringsData[10] + row);
        PredecessorTableModel model = (PredecessorTableModel) predecessorTable.getModel();
        Integer uid = (Integer) model.getValueAt(row, 3);
        selectTask(uid);
    }

    private static void onCriticalClick(MouseEvent e) {
        int row = criticalTable.rowAtPoint(e.getPoint());
        CriticalTableModel model = (CriticalTableModel) criticalTable.getModel();
        Integer uid = (Integer) model.getValueAt(row, 3);
        selectTask(uid);
    }

    private static void onSuccessorClick(MouseEvent e) {
        int row = successorTable.rowAtPoint(e.getPoint());
        SuccessorTableModel model = (SuccessorTableModel) successorTable.getModel();
        // The successor model keeps its id in column 2, while the other models use column 3.
        Integer uid = (Integer) model.getValueAt(row, 2);
        selectTask(uid);
    }

    /**
     * An id missing from the main task model (index -1) changes nothing. On the graph view (tab
     * index 10), it scrolls so the task's bar is centred, marks the bar focused and repaints it.
     * For a bar at (1000, 600) in an 800 x 400 view, x = 600 and y = 400 before the shrink(175)
     * and shrink(62) offsets are added.
     */
    private static void selectTask(Integer uid) {
        TaskTableModel taskTableModel = SPVFrame.getMainPanel().getTaskModel();
        int taskIndex = taskTableModel.taskIndex(uid);
        if (taskIndex > -1) {
            Task target = taskTableModel.getTask(taskIndex);
            if (SPVFrame.viewManager.getCurrentView().getTabIndex() == 10) {
                GraphPanel gp = (GraphPanel) SPVFrame.viewManager.getCurrentView();
                if (gp.getGraph().itemComponents.containsKey(target)) {
                    ChartComponent bar = (ChartComponent) gp.getGraph().itemComponents.get(target);
                    Rectangle view = gp.getGraph().getVisibleRect();
                    int x = bar.getX() - (int) view.getWidth() / 2;
                    int y = bar.getY() - (int) view.getHeight() / 2;
                    int scrollX = x + gp.getGraph().shrink(175);
                    int scrollY = y + gp.getGraph().shrink(62);
                    gp.getScrollPane().getHorizontalScrollBar().setValue(scrollX);
                    gp.getScrollPane().getVerticalScrollBar().setValue(scrollY);
                    // Highlight selected task in view
                    bar.needsRepaint = true;
                    ChartComponent.focused = bar;
                    bar.repaint();
                }
            }
            // The navigator follows only when the task model reports the target visible. The panel
            // itself always switches to the target, then publishes and refreshes.
            if (null != target) {
                if (taskTableModel.isTaskVisible(target.getId())) {
                    level2.setCurrentTask(target);
                }
                task = target;
                publishSelection();
                refreshDetails();
            }
        }
    }

    /**
     * Each table gets its own MouseHandler tagged with its kind. With stateFlag 0, each case
     * attaches only to its own table, and the predecessor table is handled by the default case.
     * Each builder calls this after creating its table.
     */
    private static void attachRowListener(TableKind kind) {
        int flag = TaskDetailPanel.stateFlag;
        MouseHandler handler = new MouseHandler(kind);
        switch (kind) {
            case TABLE_RESOURCES:
                resourceTable.addMouseListener(handler);
                if (flag == 0) {
                    return;
                }
                // fall through
            case TABLE_CRITICAL_PREDECESSORS:
                criticalTable.addMouseListener(handler);
                if (flag == 0) {
                    return;
                }
                // fall through
            case TABLE_SUCCESSORS:
                successorTable.addMouseListener(handler);
                if (flag == 0) {
                    return;
                }
                // fall through
            default:
                predecessorTable.addMouseListener(handler);
        }
    }

    /**
     * Adopts the visiting navigator and its current task, then refreshes. The widgets must already
     * be built, because refreshDetails uses them directly.
     */
    public void visit(TaskNavigator l2) {
        level2 = l2;
        task = level2.getCurrentTask();
        refreshDetails();
    }

    public int getTabIndex() {
        return 5;
    }

    /**
     * Returns the shared singleton; it is null before getInstance has run.
     */
    public JComponent getComponent() {
        return instance;
    }

    /**
     * The progress form is visible only while its tab is selected. Selecting that tab runs the
     * account check and then the reset, in that order. Without a form, nothing happens.
     */
    public void stateChanged(ChangeEvent e) {
        Component selected = tabbedPane.getSelectedComponent();
        if (null != vrEntryForm) {
            vrEntryForm.setVisible(selected.equals(vrEntryForm));
            if (selected.equals(vrEntryForm)) {
                EntryDialog.checkAccount();
                EntryDialog.reset();
            }
        }
    }

    public void onTaskSelected(Task task) {
    }

    /**
     * Package-level wrappers that let other classes in the package reach the private handlers
     * below.
     */
    static void previousTask() {
        selectPrevious();
    }

    static void nextTask() {
        selectNext();
    }

    static void popupRequested(MouseEvent e) {
        showContextMenu(e);
    }

    static void resourceClicked(MouseEvent e) {
        onResourceClick(e);
    }

    static void criticalClicked(MouseEvent e) {
        onCriticalClick(e);
    }

    static void successorClicked(MouseEvent e) {
        onSuccessorClick(e);
    }

    static void predecessorClicked(MouseEvent e) {
        onPredecessorClick(e);
    }

    // string constants are stored XOR-encoded
    private static char[] toXorChars(String source) {
        // Only a one-character array is changed, by XOR of its single char with 0x57. Empty arrays
        // and arrays of two or more chars are returned untouched.
        char[] array = source.toCharArray();
        int length;
        do {
            length = array.length;
            if (length >= 2 || length == 0) {
                return array;
            }
        } while (length == 0);
        array[0] ^= 0x57;
        return array;
    }

    /**
     * XORs each char in place with a key that repeats every five positions: 28, 125, 45, 1, 87.
     * For example, index 7 gives 7 % 5 = 2, so key 45. The input array is modified, and applying
     * the same pass again restores it. The result is interned, so equal decoded strings share one
     * instance.
     */
    private static String decodeToString(char[] s) {
        int id = 0;
        while (id < s.length) {
            int key;
            switch (id % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 87;
                    break;
            }
            s[id] = (char) (s[id] ^ key);
            id++;
        }
        return new String(s).intern();
    }
}
