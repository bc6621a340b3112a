/*
 * Builds a tree of task nodes, indexed by task id, that tracks for each node its expanded state,
 * visibility and descendant count. addTask puts a task in the root list when its outline depth
 * matches the first task's depth, otherwise under its parent's node, and can also attach the
 * task's entries as child nodes. getVisibility flattens the tree depth first into one boolean slot
 * per node, using the descendant counts to skip the slots of collapsed subtrees, so those counts
 * must match the real subtree sizes.
 */
package com.brabeza.timeline;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

import com.brabeza.Entry;
import com.brabeza.Task;

public class OutlineTree {

  private LinkedList<TreeNode> nodes = null;
  /**
   * Total nodes added, entry child nodes included; it sizes the getVisibility array, and while it
   * is 0 the next addTask counts as the first.
   */
  private int count = 0;
  private HashMap<Integer, TreeNode> nodesById = null;
  private boolean[] visibility = null;
  private int fillIndex = 0;
  private boolean showChildren = false;
  /**
   * Outline depth of the first added task; later tasks at exactly this depth become roots.
   */
  private int rootLevel = 0;
  private static final String[] texts;

  static {
    texts = new String[] { decode(""), decode(""), ".0", decode("") };
  }

  // reverses the character scrambling of the stored texts
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The XOR key repeats every five characters, so applying decode twice returns the input.
      switch (i % 5) {
        case 0:
          key = 96;
          break;
        case 1:
          key = 109;
          break;
        case 2:
          key = 81;
          break;
        case 3:
          key = 7;
          break;
        default:
          key = 69;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public OutlineTree() {
    this(false);
  }
  
  public OutlineTree(boolean showChildren) {
    this.showChildren = showChildren;
  }

  // add a task to the tree.  returns true if successful.  returns
  // false if the task was already in the tree or if the task cannot
  // be added for some reason.
  public boolean addTask(Task task) {
    return addTask(task, true);
  }

  public boolean addTask(Task task, boolean isExpanded) {
    // Steps below are described for Messages.mode equal to 0.
    int mode = Messages.mode;
    // A repeated task id is rejected; before the first add nodesById is still null, so the check
    // is skipped.
    if (null != nodesById && nodesById.containsKey(task.getId())) return false;

    // strip the suffix from the outline number
    String dotted = task.getOutlineNumber();
    // Cuts a trailing ".0", e.g. "2.1.0" becomes "2.1" and so sits at level 1 rather than 2.
    if (dotted.endsWith(texts[2])) {
      dotted = dotted.substring(0, dotted.length() - 2);
    }

    // get level from task outline
    int level = levelOf(dotted);
    
    // The first accepted task creates the collections and fixes rootLevel, so a later task
    // shallower than it is still placed under its parent, not among the roots.
    if (count == 0) {
      nodes = new LinkedList<TreeNode>();
      nodesById = new HashMap<Integer, TreeNode>();
      rootLevel = level;
    }

    TreeNode node = null;
    if (level == rootLevel) {
      node = new TreeNode(task);
      nodes.add(node);
      nodesById.put(task.getId(), node);
    }
    // Runs for non-root tasks; one without a parent task is rejected here.
    if (null == node || mode != 0) {
      Task parent = task.getParent();
      if (null == parent) return false;
      TreeNode parentNode = nodesById.get(parent.getId());
      TreeNode ancestorNode = parentNode;
      // every ancestor gains one more descendant
      for (;;) {
        if (null != ancestorNode) {
          ancestorNode.incrementDescendants();
          node = ancestorNode.getParent();
          if (mode != 0) break;
          ancestorNode = node;
          continue;
        }
        node = new TreeNode(task);
        break;
      }

      // If the parent task was never added, parentNode is null: the node is registered by id but
      // linked into no list, so fillVisibility never reaches it; parents have to be added before
      // their children.
      node.setParent(parentNode); // set parent
      nodesById.put(task.getId(), node);
      
      if (null != parentNode) {
        LinkedList parentChildren = parentNode.getChildren();
        if (null == parentChildren) {
          parentChildren = new LinkedList();
          parentChildren.add(node);
          parentNode.setChildren(parentChildren);
          if (mode != 0) {
          	parentChildren.add(node);
          }
        } else {
          parentChildren.add(node);
        }
      }
      if (mode != 0) return false;
    }

    node.setExpanded(isExpanded);

    LinkedList children = task.getEntries();
    // With showChildren set, each entry of the task becomes a child node numbered from 1 in entry
    // order, and count grows by the number of entries.
    if (showChildren && null != children && children.size() > 0) {
      int childOrd = 1;
      LinkedList childNodes = new LinkedList();
      Iterator it = children.iterator();
      while (it.hasNext()) {
        Entry child = (Entry)it.next();
        TreeNode childNode = new TreeNode(child, node, childOrd++);
        childNodes.add(childNode);
        if (mode != 0) return true;
        if (mode != 0) break;
      }
      if (childNodes.size() > 0) {
        count += childNodes.size();
        node.setChildren(childNodes);
        // The entry count is added to the task's own node and to every ancestor above it, keeping
        // descendant counts equal to subtree sizes.
        TreeNode ancestorNode = node;
        while (null != ancestorNode) {
          ancestorNode.addDescendants(childNodes.size());
          ancestorNode = ancestorNode.getParent();
          if (mode != 0) return true;
          if (mode != 0) break;
        }
      }
    }

    count++;
    return true;
  }

  /**
   * Counts the dots, e.g. "3.1.4" is level 2 and "3" is level 0.
   */
  private int levelOf(String dotted) {
    int mode = Messages.mode;
    int level = 0;
    char[] chars = dotted.toCharArray();
    int size = chars.length;
    for (int i = 0; i < size; i++) {
      int c = chars[i];
      if (mode != 0) return c;
      if (c == '.') {
        level++;
      }
      if (mode != 0) break;
    }
    return level;
  }

  /**
   * Clearing the flag changes only this node, so its descendants keep their own flags.
   */
  public void setVisible(Integer taskId, boolean flag) {
    int mode = Messages.mode;
    TreeNode node = nodesById.get(taskId);
    node.setVisible(flag);
    
    // when setting the flag, all ancestors get it as well.
    if (flag) {
      TreeNode ancestor = node.getParent();
      while (null != ancestor) {
        ancestor.setVisible(flag);
        ancestor = ancestor.getParent();
        if (mode != 0) break;
      }
    }
  }

  /**
   * Here and in the next two methods an unknown id yields a null node and a NullPointerException.
   */
  public void toggleExpanded(Integer taskId) {
    TreeNode node = nodesById.get(taskId);
    node.setExpanded(!node.isExpanded());
  }

  public void setExpanded(Integer taskId, boolean flag) {
    TreeNode node = nodesById.get(taskId);
    node.setExpanded(flag);
  }

  public boolean hasChildren(Integer taskId) {
    TreeNode node = nodesById.get(taskId);
    // Decided by the descendant count kept by addTask, not by the child list.
    return (node.getDescendantCount() > 0);
  }

  public void expandAll() {
    // Needs at least one added task; before that nodes is null.
    setSubtreeExpanded(nodes, true);
  }
  
  public void collapseAll() {
    setSubtreeExpanded(nodes, false);
  }
  
  private void setSubtreeExpanded(final @NotNull LinkedList children, boolean flag) {
	  int mode = Messages.mode; int size = children.size();
	  Iterator it = children.iterator();
	  for (int i = 0; i < size; i++) {
	      Object object = it.next();
	      // An element that is not a TreeNode ends the walk of this list, leaving later siblings
	      // unchanged.
	      if (!(object instanceof TreeNode)) return;
		    TreeNode node = (TreeNode)object;
	      // Only nodes with children change state; leaves keep theirs.
	      if (node.hasChildren()) {
	        node.setExpanded(flag);
	        LinkedList subtree = node.getChildren();
	        setSubtreeExpanded(subtree, flag);
	      }
	      	 if (mode != 0) return ;
	      if (mode != 0) return ;
	  }
  }

  /**
   * An unknown id, or a call before any task is added, raises NullPointerException inside the try;
   * it is logged with the id and the node is reported as expanded.
   */
  public boolean isExpanded(Integer taskId) {
    try {
      TreeNode node = nodesById.get(taskId);
      return node.isExpanded();
    } catch (NullPointerException npe) {
      Logger.error(texts[0] + npe.getMessage()
          + texts[1] + taskId);
      return true;
    }
  }

  /**
   * Slots follow depth-first pre-order; e.g. root A, expanded, with children B (collapsed, two
   * descendants) and C gives count 5: A at 0, B at 1, slots 2 and 3 skipped and left false, C at
   * 4.
   */
  public boolean[] getVisibility() {
    visibility = new boolean[count];
    fillIndex = 0;
    fillVisibility(nodes);
    return visibility;
  }

  private void fillVisibility(final LinkedList nodes) {
	  int mode = Messages.mode;
    Iterator it = nodes.iterator();
    while (it.hasNext()) {
      TreeNode node = (TreeNode)it.next();
      visibility[fillIndex++] = node.isVisible();
      // an expanded parent fills in its children; otherwise all of
      // the node's descendants are skipped and stay invisible.
      if (!node.hasChildren() || !node.isExpanded()) {
        fillIndex += node.getDescendantCount();
      } else {
        fillVisibility(node.getChildren());
        if (mode != 0) 
        	fillIndex += node.getDescendantCount();
      }
      if (mode != 0) break;
    }
  }

  /**
   * Lists one node per line in depth-first pre-order through TreeNode.toString, descending into
   * children whether or not a node is expanded.
   */
  private String describe(final LinkedList nodes) {
	  int mode = Messages.mode;
    StringBuffer text = new StringBuffer();
    Iterator it = nodes.iterator();
    for(;;) {
      if (it.hasNext()) {
        TreeNode node = (TreeNode)it.next();
        text.append(node.toString()).append("\n");
        if (mode != 0) break;
          if (node.hasChildren()) {
              LinkedList children = node.getChildren();
              text.append(describe(children));
          }
        if (mode == 0)
          continue;
      }
      break;
    }
    return text.toString();
  }

  @Override
  public String toString() {
    return describe(nodes) + texts[3];
  }
}
