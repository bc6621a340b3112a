package com.brabeza.timeline;

import java.util.HashMap;

/**
 * Fixed-size buffer of usage maps owned by a <code>TaskUsageHoursModel</code>.
 * @see TaskUsageHoursModel
 */
class ResultBuffer {

		// Collection of usage maps held by this buffer.
	HashMap[] slots;
	
		// Reference to the model that owns this object.
	final TaskUsageHoursModel owner;
	
	/** Constructor
	 ** @param owner reference to owner model that instantiated this object
	 ** @param size max size of buffer
	 */
	public ResultBuffer ( final TaskUsageHoursModel owner, final int size ) {
		super();

		this.owner = owner;
		slots = new HashMap[ size ];
	}

	/** put
	 ** Store an item in the buffer at the designated position. Filter out
	 ** any attempts to store beyond the allocated buffer size.
	 ** @param index array index value for buffer
	 ** @param item value to be saved to buffer
	 */
	public void put ( final int index, final HashMap<String, Measure> item ) {
		if ( index > -1 && index < slots.length ) {
			slots[ index ] = item;
		}
	}

	/** get
	 ** Retrieve an item from the buffer. No bounds checking occurs, and
	 ** positions that were never set return null.
	 ** @param index array index to pull from
	 */
	public HashMap<String, Measure> get( int index ) {
		return slots[ index ];
	}
}
