/*
 * A `Column` whose class-wide `labels` hold three localized texts. `lookup` turns one of those
 * labels into a kind through `Column.kindOf`.
 */
package com.brabeza.timeline;

public class Period extends Column {
	/**
	 * Localized period labels.
	 */
	public static final String[] labels = new String[3];
	
	static {
		labels[0] = Messages.localize( "usage.initials" );
		labels[1] = Messages.localize( "details.resourceName" );
		labels[2] = Messages.localize( "sheet.work" );
	}
	
	public Period( String name, int width, int alignment, int modelIndex ) {
		super( name, width, alignment, modelIndex );
		
		switch( modelIndex ){
			// Only columns with model index 1 get the extra `configure(modelIndex, 4)` call; any
			// other index is left as `Column` set it up.
			case 1:	   this.configure(modelIndex, 4); break;
		}
	}
  
  /**
   * `index` must be 0 to 2, or the array access throws `ArrayIndexOutOfBoundsException`.
   */
  public static int lookup( int index ){
  	return Column.kindOf( labels[index] );
  } 

    // Decodes an XOR-masked string constant.
    private static String decodeString( String str ) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String( chars ).intern();
    }
    
}
