package com.brabeza.timeline;

import java.util.HashMap;

public class LabelMap extends HashMap<Integer, String>{
		
		final ValuePickerDialog dialog;
		
		public void set( int splicePos, String label){
			this.put( splicePos , label );
		}
		
		public String lookup( int splicePos ){
			return this.get( splicePos );
		}
		
		public void removeKey( int splicePos ){
			this.remove( splicePos );
		}		
		
		public void reset(){
			super.clear();
		}			
		
		public LabelMap(ValuePickerDialog dp){
			super();
			this.dialog = dp;
		}

}
