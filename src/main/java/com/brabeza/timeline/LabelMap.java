/*
 * Maps integer field ids to label strings through named wrappers over HashMap. lookup returns null
 * for an id that has no label, and reset empties the whole map.
 */
package com.brabeza.timeline;

import java.util.HashMap;

public class LabelMap extends HashMap<Integer, String>{
		
		final ValuePickerDialog dialog;
		
		public void set( int fieldId, String label){
			this.put( fieldId , label );
		}
		
		public String lookup( int fieldId ){
			return this.get( fieldId );
		}
		
		public void removeKey( int fieldId ){
			this.remove( fieldId );
		}		
		
		public void reset(){
			super.clear();
		}			
		
		public LabelMap(ValuePickerDialog dialog){
			super();
			this.dialog = dialog;
		}

}
