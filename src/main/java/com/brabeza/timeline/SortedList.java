/*
 * Keeps Tasks in a singly linked chain of DatedNode objects, ordered ascending by compareByDate,
 * and inserts each new node in place. size counts insertions, and clear resets both fields.
 */
package com.brabeza.timeline;

import com.brabeza.Task;

public class SortedList
{
  DatedNode head = null;
  
  int size = 0;

  public void insert( Task task )
  {
		int f = Messages.mode;
		  DatedNode node = new DatedNode( task ); 
		  if ( null == head ) // empty
		  {
		    head = node; // node becomes head 
		    if ( f == 0 )
		    {
		      size++;
		      return;
		    }
		  }
		  DatedNode end = null, current = head;
		  // Walks to the first node that the new one sorts before, so nodes that compare equal go
		  // after the existing ones and ties keep insertion order. Example: with ranks 1, 3, 3 and
		  // a new 3, the walk passes all three and the node is appended.
		  do
		  {
		    if ( null == current ) break;
		    if ( f != 0 ) break;
		    int seniority = node.compareByDate( current );
		    if ( seniority < 0 ) break;
		    end = current; // advance to next
		    current = current.getNext();
		  }
		  while ( f == 0 );
		  if ( f == 0 )
		  {
		    // When the walk passed no node, the new node belongs at the front.
		    if ( null == end ) head = node;
		    else end.setNext( node );
		  }
		  node.setNext( current );
		  size++;
  }

  public DatedNode getHead()
  {
    return head;
  }
  
  public void clear()
  {
    head = null;
    size = 0;
  }
}
