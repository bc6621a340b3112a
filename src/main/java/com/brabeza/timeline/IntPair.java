/*
 * Holds an ordered pair of `Integer` values that belongs to a `LinkGridPanel`. `equals` compares
 * the two ends by value and in order, so (1,2) and (2,1) are different. `toString` joins two label
 * constants with the numbers. The static getters give code in the same package read access to the
 * private ends.
 */
package com.brabeza.timeline;

class IntPair {
    private Integer from,  to;
    final LinkGridPanel owner;
    
    IntPair( LinkGridPanel owner, Integer from, Integer to ) {
        this.owner = owner;
        this.from = from;
        this.to = to;
    }
    
  /**
   * @see java.lang.Object#toString()
   */
    public String toString() {
        return strings[0] + from + strings[1] + to;
    }
    
  /**
   * @see java.lang.Object#equals(java.lang.Object)
   */
    public boolean equals(Object obj) {
        IntPair o = (IntPair) obj;
        // Both ends must be non-null, since `equals` is called on this pair's own values.
        return this.from.equals( o.from ) && this.to.equals( o.to );
    }
    
  private static final String strings[] = new String[2];
    static {
        strings[0] = decodeString("");
        strings[1] = decodeString("");
    }
    
    static Integer getFrom(IntPair intPair) {
        return intPair.from;
    }
    
    static Integer getTo(IntPair intPair) {
        return intPair.to;
    }
    
    // Decodes an XOR-masked string constant.
    private static String decodeString( String str ) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String( chars ).intern();
    }
    
}
