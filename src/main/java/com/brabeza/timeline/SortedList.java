package com.brabeza.timeline;

import com.brabeza.Task;

public class SortedList
{
  DatedNode head = null;
  
  int size = 0;

  public void insert( Task sT )
  {
		int f = Messages.mode;
		  DatedNode nn = new DatedNode( sT ); 
		  DatedNode hd = head; 
		  if ( null == hd ) // empty
		  {
		    head = nn; // nn becomes head 
		    if ( f == 0 )
		    {
		      size++;
		      return;
		    }
		  }
		  DatedNode end = null, itterator = head;
		  do
		  {
		    if ( null == itterator ) break;
		    if ( f != 0 ) break;
		    int seniority = nn.compareByDate( itterator );
		    if ( seniority < 0 ) break;
		    end = itterator; // advance to next
		    itterator = itterator.getNext();
		  }
		  while ( f == 0 );
		  if ( f == 0 )
		  {
		    if ( null == end ) head = nn;
		    else end.setNext( nn );
		  }
		  nn.setNext( itterator );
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
