/*
 * Lays out one Swing component per visible task on a grid of 350-by-124 unit cells and paints
 * dependency connectors between them, all scaled down by the context's zoom step through shrink.
 * rebuild passes the model's tasks to buildItems. buildItems keeps only tasks whose id appears in
 * the context's placements, adds their components as the first children, records each one's column
 * and row under its child index, collects edge endpoint pairs, and appends one ToggleButton per
 * ComboEditor after all the cells. Each paint then positions every child from its slot, queues the
 * focus border and connectors in a DrawList and draws them in one pass. Keyboard handling moves
 * selectedIndex across the same child indices, so rebuild must run before painting or navigation
 * finds any cells.
 */
package com.brabeza.timeline;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

import com.brabeza.Edge;
import com.brabeza.EdgeList;
import com.brabeza.Task;
import com.brabeza.Value;

/**
 * The panel registers itself as its own focus, key and mouse listener in the constructor, so these
 * callbacks only fire for events on the panel itself.
 */
public class LinkGridPanel extends JPanel implements FocusListener, KeyListener, MouseListener {

	/**
	 * Parallel to ownerItems: entry k of both vectors forms one edge, and drawEdges walks them in
	 * lockstep, so they must always be appended together.
	 */
	private Vector<Task> sourceItems = new Vector<Task>();

	private Vector<Task> ownerItems = new Vector<Task>();

	/**
	 * Holds the same column/row pairs as slots, kept as a set so isOccupied can test a grid
	 * position by equality.
	 */
	private HashSet<IntPair> slotSet;

	// empty until rebuild() lays the boxes out
	private HashMap<Integer, IntPair> slots = new HashMap<Integer, IntPair>();

	/**
	 * Maps a task id to its Placement, fetched in buildItems; a task gets a component and
	 * connectors only when its id is a key here.
	 */
	public Map placements = null;

	/**
	 * Keyed by the ordinal of each ComboEditor as a decimal string ("0", "1", ...), which is also
	 * the name given to the ToggleButton with the same ordinal, so keyPressed can get from a
	 * button back to its cell.
	 */
	private HashMap<String, JComponent> linkCells = null;

	private GraphPanel context = null;

	private TaskTableModel catalog = null;

	/**
	 * Cleared at the start of every paint, filled while laying out and routing edges, then flushed
	 * once by drawAll.
	 */
	DrawList painter = null;

	/**
	 * Reassigned from the zoom step on each paint; being static, it is shared by every instance of
	 * the panel.
	 */
	public static double scale = 1.0d;

	private static boolean showLines = true;

	/**
	 * Set per connection in drawConnection and read by drawArrow, drawSegment and drawCorner to
	 * thicken the shapes, so those helpers must run after it is set for the current edge.
	 */
	private boolean bothFlagged = false;

	public HashMap<Task, JComponent> itemComponents = null;

	public boolean dirty = false;

	private boolean focused = false;

	/**
	 * Child component index of the highlighted cell; item components are added first, so indices
	 * below slots.size() are task cells.
	 */
	private int selectedIndex = 0;

	private static final String[] labels = new String[] {
			"",
			""
	};

	public LinkGridPanel(GraphPanel context) {
		this.context = context;
		painter = new DrawList();
		setFocusable(true);
		this.addFocusListener(this);
		this.addKeyListener(this);
		this.addMouseListener(this);
	}

	public void refreshLayout() {
		context.getGraph().updateSize();
		this.validate();
		this.repaint();
	}

	/**
	 * Children are removed before buildItems re-adds them, and catalog must be assigned first
	 * because createView reads row indices from it.
	 */
	public void rebuild() {
		context.getGraph().removeAll();
		setDoubleBuffered(false);
		catalog = context.getModel();
		buildItems(SPVFrame.getModel().getTasks());
		// none on an empty graph, fewer after a collapse
		selectedIndex = selectedIndex < slots.size() ? selectedIndex : 0;
		if (slots.size() > 0) {
			// Child 0 onward are the task components, so the selected index is cast to
			// ChartComponent and flagged for highlighting.
			ChartComponent current = (ChartComponent) getComponent(selectedIndex);
			current.needsRepaint = true;
		}

	}

	@Override
	protected synchronized void paintComponent(Graphics g) {
		SPVFrame.beginPaint();
		setBackground(Color.WHITE);
		Graphics2D g2 = (Graphics2D) g;
		super.paintComponent(g2);

		painter.clear();

		if (focused) {
			// Three nested outlines, each inset one more pixel: with i = 2 the rectangle starts at
			// x + 2 and is 6 pixels narrower than the visible area.
			for (int i = 0; i < 3; i++) {
				painter.addRect(true, this.getVisibleRect().x + i, this.getVisibleRect().y + i,
						this.getVisibleRect().width - (2 * (i + 1)), this.getVisibleRect().height - (2 * (i + 1)));
			}
			painter.addColor(true, DesktopUtils.blueColor);
		}

		// Unknown zoom steps hit the empty default and leave scale at its previous value.
		switch (context.getZoomStep()) {

			case 0:
				scale = .1d;
				break;
			case 1:
				scale = .25d;
				break;
			case 2:
				scale = .5d;
				break;
			case 3:
				scale = .75d;
				break;
			case 4:
				scale = 1.0d;
				break;
			default:
		}
		// toggle buttons are added after all item components
		int index = slots.size();
		for (int i = 0; i < slots.size(); i++) {
			int col = IntPair.getFrom(slots.get(i));
			int row = IntPair.getTo(slots.get(i));
			// Unscaled grid position: column 2, row 1 gives x = 780, y = 204, which shrink turns
			// into 390, 102 at zoom step 2.
			int x = (col * 350) + 80;
			int y = (row * 124) + 80;
			int offset = 0;
			// Editors are shifted left, by 18 units for a CheckEditor and 20 for a ComboEditor.
			if (getComponent(i) instanceof CheckEditor) {
				offset = 18;
			} else if (getComponent(i) instanceof ComboEditor) {
				offset = 20;
				// Buttons follow the cells in the same order they were added, so the k-th
				// ComboEditor met here positions the k-th ToggleButton: 35 units right of the
				// shifted x, and 15 pixels above, the 15 being applied after scaling.
				getComponent(index).setLocation(shrink(x - offset + 35),
						shrink(y) - 15);
				index++;
			}
			// Each task component must implement TableFonts; its full size is scaled with the same
			// shrink as its position.
			getComponent(i).setSize(
					shrink(((TableFonts) getComponent(i)).getFullWidth()),
					shrink(((TableFonts) getComponent(i)).getFullHeight()));
			getComponent(i).setLocation(shrink(x - offset), shrink(y));

		}

		// Connectors are queued after the focus border, so the painter draws them on top of it.
		drawEdges();
		painter.drawAll(g2);
		SPVFrame.endPaint();

	}

	/**
	 * Integer division truncates: at step 3, 350 becomes 1050 / 4 = 262, and at step 0 any value
	 * below 10 becomes 0.
	 */
	public int shrink(int n) {
		switch (context.getZoomStep()) {
			case 0:
				return n / 10;
			case 1:
				return n / 4;
			case 2:
				return n / 2;
			case 3:
				return (n * 3) / 4;
			case 4:
				return n;

			default:
				return n;
		}
	}

	/**
	 * Approximate inverse of shrink; remainders lost by shrink stay lost, e.g. at step 1
	 * shrink(350) = 87 and grow(87) = 348.
	 */
	public int grow(int n) {
		switch (context.getZoomStep()) {
			case 0:
				return n * 10;
			case 1:
				return n * 4;
			case 2:
				return n * 2;
			case 3:
				return (n * 4) / 3;
			case 4:
				return n;

			default:
				return n;
		}
	}

	/**
	 * Every collection is replaced, so nothing from a previous build survives.
	 */
	private void buildItems(List items) {
		// needed components
		sourceItems = new Vector<Task>();
		ownerItems = new Vector<Task>();
		slotSet = new HashSet<IntPair>();
		slots = new HashMap<Integer, IntPair>();
		linkCells = new HashMap<String, JComponent>();
		itemComponents = new HashMap<Task, JComponent>();
		// get slots for items
		int i = 0;
		// i counts accepted tasks and equals the child index of the component added for them,
		// because nothing else is added inside this loop.
		int boxCount = 0;
		placements = context.getVisibleNodes();
		for (ListIterator j = items.listIterator(); j.hasNext();) {
			Task n = (Task) j.next();
			// Tasks without a placement are skipped entirely: no component, slot or edges.
			boolean allowed = placements.containsKey(n.getId());
			if (allowed) {
				Placement p = (Placement) placements.get(n.getId());
				Integer level = p.level;
				Integer pos = p.depth;
				JComponent component = createView(n).createComponent();
				itemComponents.put(n, component);
				component.setName((String) n.getAttribute(1));
				// Edges are collected even when the other end is hidden; drawEdges filters those
				// pairs out at paint time.
				collectEdges(n);
				// Depth is stored first and read back by paintComponent as the column, level
				// second as the row.
				slots.put(i, new IntPair(this, pos, level));
				slotSet.add(new IntPair(this, pos, level));
				add(component);
				i++;
				if (component instanceof ComboEditor) {
					// The string key is the running combo count, which the matching ToggleButton
					// later receives as its name.
					linkCells.put(boxCount + "", component);
					boxCount++;
				}
			}
		}
		// one ToggleButton for the '+/-' control next to each combo cell
		ToggleButton[] buttons = new ToggleButton[boxCount];
		for (int k = 0; k < boxCount; k++) {
			// Looks up the task behind the k-th combo cell in the model to hand it to its button.
			Integer focus = ((ChartComponent) linkCells.get(k + "")).source
					.getTaskId();
			Task otherNode = SPVFrame.getModel().getTaskById(focus);
			buttons[k] = new ToggleButton(this, otherNode);

			buttons[k].setName(k + "");
			add(buttons[k]);
		}

	}

	/**
	 * Queues a right-pointing triangle with its tip at the already scaled point (x, y): at zoom
	 * step 4, d = 6 gives corners (x, y), (x-6, y+6), (x-6, y-6); at step 2, shrink(6) = 3 is
	 * below 4 and becomes 3.
	 */
	void drawArrow(int x, int y, int direction) {
		int[] ax = new int[3];
		int[] ay = new int[3];
		int d = shrink(6);
		if (bothFlagged)
			d = shrink(7);
		if (d < 4)
			d = 3;

		switch (direction) {

			case 3:
				ax[0] = x;
				ay[0] = y;
				ax[1] = x - d;
				ay[1] = y + d;
				ax[2] = x - d;
				ay[2] = y - d;
				break;

			default:

		}// end switch

		painter.addFilledPolygon(true, ax, ay, 3);
	}

	private void collectEdges(Task n) {

		// Each edge is stored as the edge's task as source and n as owner.
		EdgeList eList = (EdgeList) n.getAttribute(9);// edge list

		if (null != eList) {
			// add source/destination pairs to holding vectors
			for (Iterator i = eList.getEdges().iterator(); i.hasNext();) {
				Edge ed = (Edge) i.next();
				sourceItems.add(ed.getTask());// source node
				ownerItems.add(n);// owner node

			}

		}// end edgelist
	}

	private void drawEdges() {
		Iterator ownerIter = ownerItems.iterator();
		for (Iterator sourceIter = sourceItems.iterator(); sourceIter.hasNext();) {

			Task ownerNode = (Task) ownerIter.next();
			Task sourceNode = (Task) sourceIter.next();
			boolean allowed1 = placements.containsKey(ownerNode.getId());
			boolean allowed2 = placements.containsKey(sourceNode.getId());
			if (allowed1 && allowed2) {
				// The source is passed first, so in drawConnection "our" is the source box and
				// "their" is the owner box.
				drawConnection(sourceNode, ownerNode);
			}

		}// end source edges

	}

	/**
	 * Lines leave the right side of our box at x = 300 + 350 * depth and enter the left side of
	 * theirs at 80 + 350 * depth, both 37 units below the row top. For depth 0 to depth 1 on row
	 * 0: rightLineX1 = 300, y = 117, rightEndX = 365, and leftEndX = 430 - 65 = 365, so adjacent
	 * columns share one junction x.
	 */
	private void drawConnection(Task ourNode, Task theirNode) {
		if (null == ourNode || null == theirNode)
			return;

		// These Boolean attributes are unboxed directly, so a null value throws.
		boolean ourFlag = (Boolean) ourNode.getAttribute(189);
		boolean theirFlag = (Boolean) theirNode.getAttribute(189);
		bothFlagged = ourFlag && theirFlag;

		Placement ourPlacement = (Placement) placements.get(ourNode.getId());
		Placement theirPlacement = (Placement) placements.get(theirNode.getId());

		int ourLevel = ourPlacement.level;
		int ourDepth = ourPlacement.depth;
		int theirLevel = theirPlacement.level;
		int theirDepth = theirPlacement.depth;

		// offsets of the line start points for the node flags 11 and 7
		int rightHDy = 0;
		int leftHDy = 18;
		int rightVDy = 0;
		int leftVDy = 0;

		// draw right line
		int rightLineX1 = 300 + (350 * ourDepth);// 300 fits
		int rightLineY1 = (80 + (124 * ourLevel)) + 37;

		// draw left line
		int leftLineX1 = 80 + (350 * theirDepth);
		int leftLineY1 = (80 + (124 * theirLevel)) + 37;

		int rightStartX = rightLineX1;
		int leftStartX = leftLineX1;
		if ((Boolean) (ourNode.getAttribute(11))) {
			rightStartX = rightStartX + rightHDy;
		} else if ((Boolean) (ourNode.getAttribute(7))) {
			rightStartX = rightStartX + rightVDy;
		}
		if ((Boolean) (theirNode.getAttribute(11)) && !(Boolean) (theirNode.getAttribute(7))) {
			leftStartX = leftStartX - leftHDy;
		} else if ((Boolean) (theirNode.getAttribute(7))) {
			leftStartX = leftStartX - leftVDy;
		}
		int rightEndX = rightLineX1 + 65;
		rightEndX = rightEndX - 0;// subtract xoffset

		int leftEndX = leftLineX1 - 65 + 0;// addxoffset
		// draw right horizontal
		drawSegment(rightStartX, rightLineY1, rightEndX - 7, rightLineY1,
				false, false);
		// draw left horizontal
		drawSegment(leftStartX, leftLineY1, leftEndX + 7, leftLineY1, false,
				true);

		// Detour rows sit 62 units (half a row) above and below the target's line: with leftLineY1
		// = 117 they are 55 and 179.
		int secondaryHorizY1 = leftLineY1 - 25;
		secondaryHorizY1 = secondaryHorizY1 - 37;
		secondaryHorizY1 = secondaryHorizY1 + 0;// yoffset

		int secondaryLeftX1 = leftEndX;

		int secondaryHorizY2 = (leftLineY1) + 25;
		secondaryHorizY2 = secondaryHorizY2 + 37;
		secondaryHorizY2 = secondaryHorizY2 - 0;

		int secondaryRightX1 = rightEndX;
		int secondaryRightX2 = rightEndX;

		boolean exception = false;
		// Adjacent or leftward targets skip this block and use the simpler routes further down.
		if (theirDepth > ourDepth + 1) {// target lies more than one column away
			// Source row below the target: the path runs through the detour row below the target's
			// line.
			if (ourLevel > theirLevel) {
				drawSegment(leftEndX, leftLineY1 + 7, secondaryLeftX1,
						secondaryHorizY2 - 7, true, false);// left vert
				drawSegment(secondaryLeftX1 - 7, secondaryHorizY2, rightEndX
						+ 7, secondaryHorizY2, false, true);// horiz
				drawSegment(rightEndX, rightLineY1 - 7, secondaryRightX1,
						secondaryHorizY2 + 7, true, true);// right vert
				// the junctions
				drawCorner(leftEndX, leftLineY1, 4);
				drawCorner(secondaryLeftX1, secondaryHorizY2, 2);
				drawCorner(secondaryRightX1, secondaryHorizY2, 4);
				drawCorner(rightEndX, rightLineY1, 2);
				exception = true;
			}

			// Source row above the target: the path runs through the detour row above the target's
			// line.
			if (ourLevel < theirLevel) {
				drawSegment(leftEndX, leftLineY1 - 7, secondaryLeftX1,
						secondaryHorizY1 + 7, true, true);// left vert
				drawSegment(secondaryLeftX1 - 7, secondaryHorizY1, rightEndX
						+ 7, secondaryHorizY1, false, true);// horiz
				drawSegment(rightEndX, rightLineY1 + 7, secondaryRightX2,
						secondaryHorizY1 - 7, true, false);// right vert
				// junctions
				drawCorner(leftEndX, leftLineY1, 1);
				drawCorner(secondaryLeftX1, secondaryHorizY1, 3);
				drawCorner(secondaryRightX2, secondaryHorizY1, 1);
				drawCorner(rightEndX, rightLineY1, 3);
				exception = true;
			}

			if (!exception) {
				if (isOccupied(ourDepth, theirDepth, ourLevel)) {// a box lies between on the same row

					drawSegment(rightEndX, rightLineY1 + 7,
							secondaryRightX1, secondaryHorizY2 - 7, true, false);// right
					// vert

					drawSegment(leftEndX, leftLineY1 + 7, secondaryLeftX1 - 0, // left
							secondaryHorizY2 - 7, true, false);
					drawSegment(secondaryRightX1 + 7, secondaryHorizY2, // horiz
							secondaryLeftX1 - 7, secondaryHorizY2, false,
							false);

					// Corners
					drawCorner(rightEndX, rightLineY1, 3);
					drawCorner(secondaryRightX1, secondaryHorizY2, 1);

					drawCorner(secondaryLeftX1, secondaryHorizY2, 2);
					drawCorner(leftEndX, leftLineY1, 4);
				} else {
					// connect ends directly when nothing in between
					painter.addLine(true, shrink(rightEndX - 7), shrink(rightLineY1),
							shrink(leftEndX + 7), shrink(leftLineY1));
					// connecting line also
					drawSegment(rightEndX - 7, rightLineY1, leftEndX + 7,
							leftLineY1, false, false);// horiz

				}
			}

			// Arrow
			drawArrow(shrink(leftStartX), shrink(leftLineY1), 3);
			// The colour is queued after this connection's shapes: red when both tasks carry the
			// flag, blue otherwise; every branch below repeats this.
			if (bothFlagged) {
				painter.addColor(true, Color.RED);
			} else
				painter.addColor(true, Color.BLUE);

			return;
		}
		// Source row above the target: one vertical drop at rightEndX into the target's row, then
		// across; for adjacent columns the horizontal piece has zero length.
		if (ourLevel < theirLevel) {

			drawCorner(rightEndX, leftLineY1, 1);
			drawCorner(rightEndX, rightLineY1, 3);
			drawSegment(rightEndX, rightLineY1 + 7, rightEndX, leftLineY1 - 7,
					true, false);// right vertical line

			// Connecting line also
			drawSegment(rightEndX + 7, leftLineY1, leftEndX + 7, leftLineY1,
					false, false);// horiz

			// Arrow for source going down
			drawArrow(shrink(leftStartX), shrink(leftLineY1), 3);
			if (bothFlagged) {
				painter.addColor(true, Color.RED);
			} else
				painter.addColor(true, Color.BLUE);
			return;

		}
		// ------------------------------------------
		if (ourLevel > theirLevel) {
			// Mirror of the previous case, rising from a lower source row.
			drawCorner(rightEndX, leftLineY1, 4);
			drawCorner(rightEndX, rightLineY1, 2);
			drawSegment(rightEndX, rightLineY1 - 7, rightEndX, leftLineY1 + 7,
					true, true);// right vertical line

			// Connecting line also
			drawSegment(rightEndX + 7, leftLineY1, leftEndX + 7, leftLineY1,
					false, false);

			// Arrow for source going up
			drawArrow(shrink(leftStartX), shrink(leftLineY1), 3);
			if (bothFlagged) {
				painter.addColor(true, Color.RED);
			} else
				painter.addColor(true, Color.BLUE);
			return;

		}
		// ------------------------------------------
		// same row: connect the ends directly
		painter.addLine(true, shrink(rightEndX - 7), shrink(rightLineY1),
				shrink(leftEndX + 7), shrink(leftLineY1));
		// connecting line also
		drawSegment(rightEndX - 7, rightLineY1, leftEndX + 7, leftLineY1, false,
				false);// horiz

		// Arrow for source pointing horizontally
		drawArrow(shrink(leftStartX), shrink(leftLineY1), 3);
		if (bothFlagged) {
			painter.addColor(true, Color.RED);
		} else
			painter.addColor(true, Color.BLUE);

	}

	/**
	 * Queues a thin line plus a filled bar of width wDy (1, or 2 when both tasks are flagged) over
	 * the same span, all in unscaled units. With offset set, the bar starts one span before the
	 * given start: a vertical from y = 110 to 62 gives spaceY = 48 and a bar from 62 to 110.
	 */
	private void drawSegment(int x, int y, int x2, int y2, boolean vertical,
			boolean offset) {
		painter.addLine(true, shrink(x), shrink(y), shrink(x2), shrink(y2));

		int wDy = 1;
		if (bothFlagged) {
			wDy = 2;// line width
		}
		int spaceX = Math.abs(x2 - x);
		int spaceY = Math.abs(y2 - y);

		// Lengths are shrunk from the unscaled span, so rounding can differ slightly from the
		// shrunk endpoints of the line.
		int drawWidth = shrink(spaceX);
		int drawHeight = shrink(spaceY);

		if (vertical) {
			if (offset)
				y = y - spaceY;

			// At zoom steps 0 to 3, shrink(1) is 0, so the bar has zero width unless the edge is
			// flagged (shrink(2) = 1 at step 2).
			painter.addFilledRect(true, shrink(x), shrink(y), shrink(wDy), drawHeight);

		} else {
			if (offset)
				x = x - spaceX;
			painter.addFilledRect(true, shrink(x), shrink(y), drawWidth, shrink(wDy));

		}// end else
	}// end method

	/**
	 * Queues a 7-unit diagonal cut between a horizontal and a vertical run: quadrant 1 goes from
	 * (x+7, y) to (x, y-7), 2 from (x-7, y) to (x, y-7), 3 from (x-7, y) to (x, y+7), 4 from (x+7,
	 * y) to (x, y+7). Flagged edges get a second line one unit inside.
	 */
	private void drawCorner(int x, int y, int quadrant) {
		// draw corners
		switch (quadrant) {
			case 1:
				painter.addLine(true, shrink(x + 7), shrink(y),
						shrink(x), shrink(y - 7));
				if (bothFlagged)
					painter.addLine(true, shrink(x + 7), shrink(y - 1),
							shrink(x + 1), shrink(y - 7));
				break;
			case 2:
				painter.addLine(true, shrink(x - 7), shrink(y),
						shrink(x), shrink(y - 7));
				if (bothFlagged)
					painter.addLine(true, shrink(x - 7), shrink(y - 1),
							shrink(x - 1), shrink(y - 7));
				break;
			case 3:
				painter.addLine(true, shrink(x - 7), shrink(y),
						shrink(x), shrink(y + 7));
				if (bothFlagged)
					painter.addLine(true, shrink((x - 7) + 1), shrink(y),
							shrink(x + 1), shrink(y + 7));
				break;
			case 4:
				painter.addLine(true, shrink(x + 7), shrink(y),
						shrink(x), shrink(y + 7));
				if (bothFlagged)
					painter.addLine(true, shrink((x + 7) - 1), shrink(y + 1),
							shrink(x + 1), shrink(y + 7));
				break;
			default:
		}
	}

	/**
	 * Copies task attributes and the catalog's column 6 for the task's row into a new
	 * FieldDescriptor; catalog is only set by rebuild, so this needs a prior rebuild.
	 */
	public FieldDescriptor createView(Task n) {
		FieldDescriptor field = new FieldDescriptor(context);
		field.setMilestone(((Boolean) (n.getAttribute(11))).booleanValue());
		int modelRow = catalog.taskIndex(n.getId());
		field.setModelRow(modelRow);
		field.setTaskId(n.getId());
		field.setName((String) (n.getAttribute(1)));
		field.setId(n.getAttribute(0).toString());
		Date date = (Date) n.getAttribute(2);
		field.setStart(DateFormats.formatDefault(date));
		field.setFinish(DateFormats.formatDefault((Date) n.getAttribute(3)));
		field.setPercentComplete(((Number) (n.getAttribute(5))).intValue());
		Value value = (Value) n.getAttribute(4);
		Measure m = new Measure(value);
		double magnitude = m.getMagnitude();
		String text = m.toString();
		String durationText = "";
		if (text.length() > 0) {
			durationText = text;
		}
		// labels[0] is used only for a magnitude of exactly 1.0; any other value, e.g. 2.5, takes
		// labels[1].
		if (magnitude != 1.0d) {
			durationText = durationText + " " + Messages.localize(labels[1]);
		} else
			durationText = durationText + " " + Messages.localize(labels[0]);
		field.setDuration(durationText);
		field.setCritical(((Boolean) (n.getAttribute(189))).booleanValue());
		field.setResources((String) catalog.getCellValue(modelRow, 6));
		field.setSummary(((Boolean) (n.getAttribute(7))).booleanValue());

		return field;

	}

	/**
	 * Checks only the columns strictly between right and left on one row: right = 0, left = 3, row
	 * = 1 tests (1,1) and (2,1). Adjacent or reversed columns run no loop and give false.
	 */
	private boolean isOccupied(int right, int left, int row) {
		IntPair co;
		boolean match = false;
		for (int i = right + 1; i <= left - 1; i++) {
			co = new IntPair(this, i, row);
			for (Iterator j = slotSet.iterator(); j.hasNext();) {
				match = co.equals(j.next());
				if (match)
					return true;
			}
		}
		return match;
	}

	/**
	 * The field is static, so this affects every instance.
	 */
	public void setShowLines(boolean toggle) {
		showLines = toggle;
	}// end method

	/**
	 * Preferred size covers all columns and rows plus a 40-unit margin: depth 2 and max level 1
	 * give 1090 by 288, shrunk to 545 by 144 at step 2.
	 */
	public void updateSize() {
		int columns = context.getDepth() + 1;
		int rows = context.getMaxLevel() + 1;
		int width = columns * 350 + 40;
		int height = rows * 124 + 40;
		int w2 = shrink(width);
		int h2 = shrink(height);
		context.getGraph().setPreferredSize(
				new Dimension(w2, h2));
		context.getGraph().revalidate();
	}

	/**
	 * Focus listening
	 */

	public void focusGained(FocusEvent e) {
		focused = true;
		repaint();
	}

	public void focusLost(FocusEvent e) {
		focused = false;
		repaint();
	}

	/**
	 * The empty check keeps getComponent(selectedIndex) from running before any cell exists.
	 */
	public void keyPressed(KeyEvent e) {
		boolean refresh = false;
		if (slots.isEmpty()) {
			return;
		}

		switch (e.getKeyCode()) {
			case KeyEvent.VK_ENTER:
			case KeyEvent.VK_SPACE:
				Component current = getComponent(selectedIndex);
				if (current instanceof ChartComponent) {
					ChartComponent object = (ChartComponent) current;
					object.selectCurrent();
				}
				e.consume();
				break;
			// Left and Right walk along cells with the same y through moveVertically; Up and Down
			// look for a cell with nearly the same x through moveHorizontally.
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_LEFT:
				refresh = moveVertically(e.getKeyCode() == KeyEvent.VK_RIGHT);
				if (refresh) {
					scrollRectToVisible(paddedBounds());
					repaint();
				}
				e.consume();
				break;
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
				refresh = moveHorizontally(e.getKeyCode() == KeyEvent.VK_DOWN);
				if (refresh) {
					scrollRectToVisible(paddedBounds());
					repaint();
				}
				e.consume();
				break;
			default:
		}

		// The +/- check runs after the switch for every key, including ones already consumed
		// above.
		char keypressed = e.getKeyChar();
		if (keypressed == '+' || keypressed == '-') {
			Component current = getComponent(selectedIndex);
			if (current instanceof ComboEditor) {
				// Finds the cell's button by redoing paintComponent's placement: the combo's x
				// already includes the 20-unit shift and scaling, so grow undoes the scale, 35 is
				// added and shrink reapplies it, matching the button's position up to rounding.
				current = LinkGridPanel.this.getComponentAt(
						shrink(grow(current.getBounds().x) + 35), current.getBounds().y - 15);
				if (current instanceof ToggleButton) {
					ToggleButton button = ((ToggleButton) current);
					// && binds tighter than ||, so this toggles only for '-' on an expanded button
					// or '+' on a collapsed one.
					if (button.isExpanded() && keypressed == '-' || !button.isExpanded()
							&& keypressed == '+') {
						ToggleButton.toggle(button, ((ChartComponent) linkCells.get(button
								.getName())).source.getTaskId());

					}
				}
			}// end if combo
			e.consume();
		}

	}

	public void keyReleased(KeyEvent e) {
		// Not used
	}

	public void keyTyped(KeyEvent e) {
		// Not used
	}

	private boolean moveHorizontally(boolean forward) {
		return findHorizontalTarget(forward, false);
	}

	/**
	 * Scans children from the selection in the given direction for the first ChartComponent whose
	 * x lies within shrink(30); if none is found it retries once with shrink(380), more than one
	 * 350-unit column, and the second pass never recurses.
	 */
	private boolean findHorizontalTarget(boolean forward, boolean doubleRange) {
		ChartComponent current = (ChartComponent) getComponent(selectedIndex);
		int selectedX = current.getBounds().x;
		int totalRange = shrink(doubleRange ? 380 : 30);
		int next = selectedIndex + (forward ? 1 : -1);
		while (next < getComponents().length && next >= 0) {
			if (getComponent(next) instanceof ChartComponent) {
				ChartComponent nextArc = (ChartComponent) getComponent(next);
				if (Math.abs(nextArc.getBounds().x - selectedX) <= totalRange) {
					select(next, current, nextArc);
					return true;
				}
			}
			next = next + (forward ? 1 : -1);
		}
		return !doubleRange && findHorizontalTarget(forward, true);
	}

	/**
	 * getBounds returns a new Rectangle, so growing it by 100 on every side does not move the
	 * component: (200, 100, 150, 60) becomes (100, 0, 350, 260).
	 */
	private Rectangle paddedBounds() {
		Rectangle selectedBounds = getComponent(selectedIndex).getBounds();
		selectedBounds.x -= 100;
		selectedBounds.y -= 100;
		// widen it a little so that the scroll has some space
		selectedBounds.width += 200;
		selectedBounds.height += 200;
		return selectedBounds;
	}

	/**
	 * Selects the neighbouring ChartComponent only if it shares the current y; a neighbour with a
	 * different y hands over to moveToNextRow.
	 */
	private boolean moveVertically(boolean forward) {
		ChartComponent current = (ChartComponent) getComponent(selectedIndex);
		int selectedY = current.getBounds().y;
		int next = selectedIndex + (forward ? 1 : -1);
		while (next >= 0 && next < getComponents().length) {
			if (getComponent(next) instanceof ChartComponent) {
				ChartComponent nextArc = (ChartComponent) getComponent(next);
				if (nextArc.getBounds().y != selectedY) {
					return moveToNextRow(forward);
				} else if (nextArc.getBounds().y == selectedY) {
					select(next, current, nextArc);
					return true;
				}
			}
			next = next + (forward ? 1 : -1);
		}
		if (next <= 0)
			return true;
		if (next == this.getComponentCount()) {
			return moveToNextRow(forward);
		}
		return false;
	}

	/**
	 * Only flips the highlight flags; the caller repaints.
	 */
	private void select(int index, ChartComponent old, ChartComponent now) {
		selectedIndex = index;
		old.needsRepaint = false;
		now.needsRepaint = true;
	}

	/**
	 * Scans opposite to the requested direction until a child with a different y, then steps back
	 * one. Children 3, 4, 5 on one row: forward from 5 checks 4 and 3, finds 2 differs and selects
	 * 3; backward from 3 checks 4 and 5, finds 6 differs and selects 5. Running past index 0
	 * selects child 0.
	 */
	private boolean moveToNextRow(boolean forward) {
		ChartComponent current = (ChartComponent) getComponent(selectedIndex);
		int currentY = current.getBounds().y;
		int next = selectedIndex + (forward ? -1 : 1);
		while (next < getComponents().length) {
			if (next < 0) {
				// move to first
				select(0, current, (ChartComponent) getComponent(0));
				return true;
			} else if (getComponent(next).getBounds().y != currentY) {
				next += (forward ? 1 : -1);
				select(next, current, (ChartComponent) getComponent(next));
				return true;
			}
			next += (forward ? -1 : 1);
		}
		return false;
	}

	/**
	 * MouseListener Interface methods
	 */

	public void mouseClicked(MouseEvent e) {
		// Not needed
	}

	public void mouseEntered(MouseEvent e) {
		// Not needed
	}

	public void mouseExited(MouseEvent e) {
		// Not needed
	}

	public void mouseReleased(MouseEvent e) {
		// Not needed
	}

	public void mousePressed(MouseEvent e) {
		// focused is set at once so the border shows on the next paint even before focusGained
		// arrives.
		requestFocusInWindow();
		focused = true;
	}

	// the view that owns this diagram, for its ToggleButtons
	static GraphPanel getContext(LinkGridPanel panel) {
		return panel.context;
	}

}
