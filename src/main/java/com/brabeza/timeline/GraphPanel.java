/*
 * Shows the project's tasks as a linked grid inside a scroll pane with a zoom toolbar, and works
 * out where each task goes. updateNodes drives the layout: assignLevels turns the model's tasks
 * into Placement nodes linked by incoming edges and linked ids, propagateDepth gives each node its
 * longest distance from a root, propagateLevel gives it a free slot on that depth, and
 * computeExtents records the largest of both. initComponents has to run first, and mode 1 updates
 * reuse the nodes from an earlier mode 0 update. Zoom changes step a counter and re-lay out the
 * graph component.
 */
package com.brabeza.timeline;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;

import com.brabeza.Edge;
import com.brabeza.EdgeList;
import com.brabeza.Event;
import com.brabeza.Task;

public class GraphPanel implements DetailContainer, LevelControl, GraphView, TaskNavigator,
		Refreshable {

	private LinkGridPanel graph = null;
	protected JScrollPane scrollPane = null;
	protected TaskTableModel model = null;
	// the view: its bar over the diagram
	private JPanel panel = null;

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public int getTabIndex() {
		return 10;
	}

	/**
	 * Largest level of any node after the last layout, reported through getMaxLevel.
	 */
	public int maxLevel = 0;
	private int maxDepth = 0;
	/**
	 * Nodes whose visible flag is set, keyed by task id; null until the first updateNodes call,
	 * then rebuilt by each call.
	 */
	private Map<Integer,Placement> visibleNodes = null;

	/**
	 * Zoom step; moveZoom only changes it while it stays between 0 and 4.
	 */
	private Counter zoomStep = null;
	/**
	 * Tasks whose column 7 cell was affirmative at a mode 0 update; this class only adds to it, so
	 * tasks from earlier updates stay.
	 */
	public Set<Task> selected = null;

	/**
	 * Must run before any other method, since it creates the model, the graph, the zoom counter
	 * and the selection set, then places the zoom toolbar above the scrolling graph.
	 */
	public void initComponents() {
		this.model = new TaskTableModel();
        graph = new LinkGridPanel(this);
        this.scrollPane = new JScrollPane();
        this.scrollPane.add(this.getGraph());
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setViewportView(graph);
        zoomStep = new Counter(4);
        selected = new HashSet<Task>();
        JToolBar bar = ZoomAction.createBar(this);
        panel = new JPanel(new BorderLayout());
        panel.add(bar, BorderLayout.NORTH);
        panel.add(scrollPane, BorderLayout.CENTER);
	}

	public void loadData(Event e) throws OutOfMemoryError, Exception {

		model.loadTasks(e);
	}

	public LinkGridPanel getGraph() {
		return graph;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	public TaskTableModel getModel() {
		return model;
	}

	public int getZoomStep() {
		return zoomStep.getValue();
	}

	public void setZoomStep(int step) {
		zoomStep.setValue(step);
	}

	public void shift(boolean in) {
		moveZoom(in);
	}

	/**
	 * Zooming in at step 4 or out at step 0 is ignored. Example: zooming in at step 2 moves to 3,
	 * turns lines on and refreshes the layout.
	 */
	public void moveZoom(boolean in) {
		int step = getZoomStep();

		if (in) {

			if (step == 4) {
				return;
			}

			zoomIn();
			getGraph().setShowLines(true);
			if (skipFlag == 0) {
				refresh();
				return;
			}
		}

		if (step == 0) {
			return;
		}

		zoomOut();
		getGraph().setShowLines(true);
		refresh();
	}

	public void refresh() {
		// The layout refresh is bracketed by SPVFrame's busy markers.
		SPVFrame.beginBusy();
		graph.refreshLayout();

		SPVFrame.endBusy();
		return;
	}

	protected void zoomIn() {
		zoomStep.increment();
	}

	protected void zoomOut() {
		zoomStep.decrement();
	}

	/**
	 * Every Placement built by the last mode 0 layout, and the subset whose task has no incoming
	 * edge attribute.
	 */
	ArrayList<Placement> allNodes;
	ArrayList<Placement> rootNodes;

	/**
	 * Mode 0 collects selected rows and rebuilds the nodes from the model; mode 1 resets the
	 * existing nodes and lays them out again, so it needs allNodes and levels from an earlier mode
	 * 0 run.
	 */
	public void updateNodes(int mode) {
		int flag = skipFlag;
		
		if (visibleNodes == null) {
            visibleNodes = new HashMap<Integer,Placement>();
            
            if (flag != 0) {
            	visibleNodes.clear();
            }
		} else {
			visibleNodes.clear();
		}

		if (mode == 0) {
			collectSelected();
		}

		layoutNodes(mode);

		// Only nodes with their visible flag set go into the map returned by getVisibleNodes.
		for (Placement node : allNodes) {

			if (node.visible) {
				visibleNodes.put(node.id, node);
			}
			
			if (flag != 0) {
				return;
			}
		}
	}

	private void collectSelected() {
		int flag = skipFlag;

		for (int i = 0; i < model.getRowCount(); ++i) {

			if (model.isCellAffirmative(i, 7)) {
				Task task = model.getTask(i);
				selected.add(task);
			}

			if (flag != 0) {
				break;
			}
		}
	}

	// true when the task or one of its ancestors (up to id 0) is not in the selection
	private boolean isVisible(Task task) {

		int flag = skipFlag;
		
		// Example: task 5 with parent 3 whose parent is 0, selection {5, 3}: both are selected and
		// id 0 stops the walk, giving false; without 3 in the selection the result is true. A null
		// parent reached before id 0 also gives false.
		while (task != null) {
			int id = task.getId();

			if (flag != 0) {
				return (id & 1) != 0;
			}
			
			if (id == 0) {
				break;
			}
			
			if (!selected.contains(task)) {
				return true;
			}

			task = task.getParent();

			if (flag != 0) {
				break;
			}
		}

		return false;
	}

	/**
	 * Returns the live map, which is null before the first updateNodes call.
	 */
	public Map getVisibleNodes() {
		return visibleNodes;
	}

	/**
	 * Static, so one value is shared by all panels; the layout loops read it once at entry, and a
	 * nonzero value cuts them short after one element.
	 */
	public static int skipFlag;

	public int getDepth() {
		return maxDepth;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	/**
	 * The task is made current before the LevelEntry is built, so the position posted with code 5
	 * is the one for this task.
	 */
	public void select(com.brabeza.Task item) {
		this.setCurrentTask(item);
		SPVFrame
				.post(
						5,
						new LevelEntry(
								this, getPosition()));
	}

	public void setCurrentTask(Object obj) {
		model.setCurrentTask(obj);
		onChanged();
	}

	public void setPosition(int index) {
		model.setPosition(index);
		onChanged();
	}

	public Task getCurrentTask() {
		return model.getCurrentTask();
	}

	public int getPosition() {
		return model.getPosition();
	}

	public Task previous() {
		return null;
	}

	public Task next() {
		return null;
	}

	private void onChanged() {

	}

	public boolean isNavigable() {
		return true;
	}

	public void onNodeSelected(Task task) {

	}

	public void refreshAll() {
		// the first layout of the project, else the same tasks again
		updateNodes(allNodes == null ? 0 : 1);
	}

	public void load(Event e) throws OutOfMemoryError, Exception {
		loadData(e);
	}

	/**
	 * Lookup from task id to its Placement used by findNode; replaced on each mode 0 layout.
	 */
	HashMap<Integer, Placement> nodesById;
	/**
	 * Next free level for each depth, indexed by depth and sized to the task count, which covers
	 * any longest path through distinct tasks.
	 */
	int levels[];

	/**
	 * The order matters: levels need the nodes and links, propagateLevel reads the depths, and
	 * computeExtents reads both.
	 */
	private void layoutNodes(int mode) {
		Chronometer t6 = new Chronometer();
		t6.start();

		Chronometer t1 = new Chronometer();
		t1.start();
		
		assignLevels(mode);
		t1.stop();

		Chronometer t2 = new Chronometer();
		t2.start();

		propagateDepth(null, -1);
		t2.stop();

		Chronometer t3 = new Chronometer();
		t3.start();

		propagateLevel(null, 0);
		t3.stop();

		this.computeExtents();
		t6.stop();
	}

	int counter = 0;

	/**
	 * Mode 1 only resets every node and clears the free slots, keeping the links; other modes
	 * rebuild nodes, roots and links from SPVFrame's task list.
	 */
	private void assignLevels(int mode) {
		int flag = skipFlag;
		if (mode == 1) {

			for (Placement node : allNodes) {
				node.reset();

				if (flag != 0) {
					break;
				}
			}

			int i = 0;

			while (i < levels.length) {
				levels[i] = 0;
				i++;

				if (flag != 0) {
					break;
				}
			}

			return;
		}

		nodesById = new HashMap<Integer, Placement>();
		rootNodes = new ArrayList<Placement>();
		allNodes = new ArrayList<Placement>();

		LinkedList tasks = SPVFrame.getModel().getTasks();
		levels = new int[tasks.size()];

		Iterator taskItr = tasks.iterator();
		LinkedList list = null;

		nextTask:
		while (taskItr.hasNext()) {

			Task task = (Task) taskItr.next();
			Placement node = getOrCreateNode(task);
			// incoming edges; tasks without them are roots
			EdgeList edges = (EdgeList) task.getAttribute(9);

			if (edges == null) {
				rootNodes.add(node);
			}

			if (edges != null || flag != 0) {
				// Predecessor nodes are created on demand, so a task named only in an edge still
				// gets a node.
				Iterator edgeItr = edges.getEdges().iterator();

				while (edgeItr.hasNext()) {

					Edge edge = (Edge) edgeItr.next();
					Task predecessor = edge.getTask();
					node.predecessors.add(getOrCreateNode(predecessor));

					if (flag != 0) {
						continue nextTask;
					}
				}
			}

			// Linked ids name successor tasks, looked up by id in the model; a null list means no
			// successors.
			list = task.getLinkedIds();

			if (null != list) {
				Iterator idItr = list.iterator();

				while (idItr.hasNext()) {

					Integer taskid = (Integer) idItr.next();
					Task successor = SPVFrame.getModel().getTaskById(taskid);
					node.successors.add(getOrCreateNode(successor));

					if (flag != 0) {
						continue nextTask;
					}
				}
			}

			if (flag != 0)
				break;
		}

	}

	/**
	 * Keyed by task id, so Task objects with the same id share one node; each new node is also
	 * appended to allNodes.
	 */
	private Placement getOrCreateNode(Task task) {
		Placement placement = findNode(task);
		if (placement == null) {
			placement = new Placement(this, task);
			nodesById.put(task.getId(), placement);
			allNodes.add(placement);
		}

		return placement;
	}

	// depth is the longest path from a root
	private void propagateDepth(Placement node, int depth) {

		int flag = skipFlag;
		if (node == null) {
			for (Placement root : rootNodes) {
				propagateDepth(root, -1);

				if (flag != 0) {
					break;
				}
			}

			return;
		}

		// A node is revisited only when a longer path reaches it; roots are passed -1 and so get
		// depth 0. Example: with A->C and A->B->C, C may first get 1 via A, then rise to 2 via B,
		// and its successors are updated again.
		int maxDepth = depth + 1;

		if (maxDepth > node.depth) {

			node.depth = maxDepth;

			if (flag != 0)
				return;

			for (Placement child : node.successors) {
				propagateDepth(child, maxDepth);

				if (flag != 0) {
					break;
				}
			}
		}
	}

	// assigns each node the next free slot on its depth, not above its parent's
	private void propagateLevel(Placement node, int level) {
		int flag = skipFlag;

		if (node == null) {
			for (Placement root : rootNodes) {
				propagateLevel(root, 0);

				if (flag != 0) {
					break;
				}
			}

			return;
		}

		// A node whose level is 0 or above keeps it, so only the first path that reaches a node
		// places it.
		if (node.level >= 0) {
			return;
		}

		int depth = node.depth;
		// Example: depth 2 has used slots 0 and 1 (levels[2] is 2) and the parent sits on level 0,
		// so the node takes level 2 and levels[2] becomes 3; with the parent on level 3 it would
		// take 3 and set levels[2] to 4.
		int nextFree = levels[depth];

		if (nextFree > level) {
			node.level = nextFree;

			if (flag != 0) {
				node.level = level;
			}
		} else {
			node.level = level;
		}

		level = node.level;
		levels[depth] = node.level + 1;

		// Children start from this node's level, so a child never lands above its parent.
		for (Placement child : node.successors) {
			propagateLevel(child, level);

			if (flag != 0) {
				break;
			}
		}
	}

	/**
	 * Scans every node for the largest depth and level; both stay 0 for an empty graph.
	 */
	private void computeExtents() {
		int flag = skipFlag;
		maxDepth = 0;
		maxLevel = 0;

		for (Placement node : allNodes) {

			if (node.depth > maxDepth) {
				maxDepth = node.depth;
			}

			if (node.level > maxLevel) {
				maxLevel = node.level;
			}

			if (flag != 0) {
				break;
			}
		}
	}

	/**
	 * Gives null for a task without a node; nodesById exists only after a mode 0 layout.
	 */
	Placement findNode(Task task) {

		return nodesById.get(task.getId());
	}

	static boolean isNodeVisible(GraphPanel panel, Task task) {
		return panel.isVisible(task);
	}

}
