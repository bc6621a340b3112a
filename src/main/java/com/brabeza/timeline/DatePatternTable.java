/*
 * Builds a registry of date format entries when the class initializes, keyed by the integer value
 * of each DateFormatType. Each pattern and label is a stored string passed through xorChars and
 * then decodeString, and the multi-part ones are joined with the separator read from AppContext.
 * The static block wraps each pattern, label and id in a KeyedStrings and puts it in the shared
 * map, and format resolves a key against the default entry. Field initializers and the static
 * block run in source order, so each one only uses fields declared above it.
 */
package com.brabeza.timeline;

import java.util.HashMap;

import com.brabeza.DateFormatType;

public class DatePatternTable {
  /**
   * Maps id to entry and is filled only by the static block. If two DateFormatType values report
   * the same integer, the later put replaces the earlier entry.
   */
  private static HashMap<Integer, KeyedStrings> formats = new HashMap<Integer, KeyedStrings>();
  /**
   * Read once at class initialization; changing the separator in AppContext later does not rebuild
   * any pattern. It must stay above the pattern fields, which read it while they initialize.
   */
  private static String separator = AppContext.getDateSeparator().getValue();
  public static final int ddMmYyHhMmId = DateFormatType.DD_MM_YY_HH_MM.getValue();
  /**
   * Three decoded parts joined as part + separator + part + separator + part; the matching Label
   * field is assembled the same way.
   */
  public static String ddMmYyHhMmPattern = decodeString(xorChars("")) + separator + decodeString(xorChars("")) + separator + decodeString(xorChars(""));
  public static String ddMmYyHhMmLabel = decodeString(xorChars("")) + separator + decodeString(xorChars("")) + separator + decodeString(xorChars(""));
  public static final int ddMmYyId = DateFormatType.DD_MM_YY.getValue();
  public static String ddMmYyPattern = decodeString(xorChars("")) + separator + decodeString(xorChars("")) + separator + decodeString(xorChars(""));
  public static String ddMmYyLabel = decodeString(xorChars("")) + separator + decodeString(xorChars("")) + separator + decodeString(xorChars(""));
  public static final int ddMmmmmYyyyHhMmId = DateFormatType.DD_MMMMM_YYYY_HH_MM.getValue();
  /**
   * A single decoded string, with no separator inserted.
   */
  public static String ddMmmmmYyyyHhMmPattern = decodeString(xorChars(""));
  public static String ddMmmmmYyyyHhMmLabel = decodeString(xorChars(""));
  public static final int ddMmmmmYyyyId = DateFormatType.DD_MMMMM_YYYY.getValue();
  public static String ddMmmmmYyyyPattern = decodeString(xorChars(""));
  public static String ddMmmmmYyyyLabel = decodeString(xorChars(""));
  public static final int ddMmmHhMmId = DateFormatType.DD_MMM_HH_MM.getValue();
  public static String ddMmmHhMmPattern = decodeString(xorChars(""));
  public static String ddMmmHhMmLabel = decodeString(xorChars(""));
  public static final int ddMmmYyId = DateFormatType.DD_MMM_YY.getValue();
  public static String ddMmmYyPattern = decodeString(xorChars(""));
  public static String ddMmmYyLabel = decodeString(xorChars(""));
  public static final int ddMmmmmId = DateFormatType.DD_MMMMM.getValue();
  public static String ddMmmmmPattern = decodeString(xorChars(""));
  public static String ddMmmmmLabel = decodeString(xorChars(""));
  public static final int ddMmmId = DateFormatType.DD_MMM.getValue();
  public static String ddMmmPattern = decodeString(xorChars(""));
  public static String ddMmmLabel = decodeString(xorChars(""));
  public static final int eeeDdMmYyHhMmId = DateFormatType.EEE_DD_MM_YY_HH_MM.getValue();
  public static String eeeDdMmYyHhMmPattern = decodeString(xorChars(""))
                                       + separator + decodeString(xorChars(""))
                                       + separator + decodeString(xorChars(""));
  public static String eeeDdMmYyHhMmLabel = decodeString(xorChars("")) +
                                            separator + decodeString(xorChars("")) +
                                            separator + decodeString(xorChars(""));
  public static final int eeeDdMmYyId = DateFormatType.EEE_DD_MM_YY.getValue();
  public static String eeeDdMmYyPattern = decodeString(xorChars(""))
                                          + separator + decodeString(xorChars(""))
                                          + separator + decodeString(xorChars(""));
  public static String eeeDdMmYyLabel = decodeString(xorChars(""))
                                        + separator + decodeString(xorChars(""))
                                        + separator + decodeString(xorChars(""));
  public static final int eeeDdMmmYyId = DateFormatType.EEE_DD_MMM_YY.getValue();
  public static String eeeDdMmmYyPattern = decodeString(xorChars(""));
  public static String eeeDdMmmYyLabel = decodeString(xorChars(""));
  public static final int eeeHhMmId = DateFormatType.EEE_HH_MM.getValue();
  /**
   * Has no label field; the static block passes this pattern as both pattern and label.
   */
  public static String eeeHhMmPattern = decodeString(xorChars(""));
  public static final int ddMmId = DateFormatType.DD_MM.getValue();
  public static String ddMmPattern = decodeString(xorChars("")) + separator + decodeString(xorChars(""));
  public static String ddMmLabel = decodeString(xorChars("")) + separator + decodeString(xorChars(""));
  public static final int ddId = DateFormatType.DD.getValue();
  public static String ddPattern = decodeString(xorChars(""));
  public static final int hhMmId = DateFormatType.HH_MM.getValue();
  public static String hhMmPattern = decodeString(xorChars(""));
  public static final int eeeDdMmmId = DateFormatType.EEE_DD_MMM.getValue();
  public static String eeeDdMmmPattern = decodeString(xorChars(""));
  public static String eeeDdMmmLabel = decodeString(xorChars(""));
  public static final int eeeDdMmId = DateFormatType.EEE_DD_MM.getValue();
  public static String eeeDdMmPattern = decodeString(xorChars("")) + separator + decodeString(xorChars(""));
  public static String eeeDdMmLabel = decodeString(xorChars("")) + separator + decodeString(xorChars(""));
  public static final int eeeDdId = DateFormatType.EEE_DD.getValue();
  public static String eeeDdPattern = decodeString(xorChars(""));
  public static final int ddMmYyyyId = DateFormatType.DD_MM_YYYY.getValue();
  public static String ddMmYyyyPattern = decodeString(xorChars("")) + separator + decodeString(xorChars("")) + separator + decodeString(xorChars(""));
  public static String ddMmYyyyLabel = decodeString(xorChars("")) + separator + decodeString(xorChars("")) + separator + decodeString(xorChars(""));
  public static final int yyyyMmDdId = DateFormatType.YYYY_MM_DD.getValue();
  public static String yyyyMmDdPattern = decodeString(xorChars("")) + separator + decodeString(xorChars("")) + separator + decodeString(xorChars(""));

  static {
    // The map holds the values these fields had at this point, so reassigning a non-final pattern
    // or label field later does not change any stored entry. The eeeHhMm, dd, hhMm, eeeDd and
    // yyyyMmDd entries reuse the pattern as their label.
    formats.put(ddMmYyHhMmId, new KeyedStrings(ddMmYyHhMmPattern, ddMmYyHhMmLabel, ddMmYyHhMmId));
    formats.put(ddMmYyId, new KeyedStrings(ddMmYyPattern, ddMmYyLabel, ddMmYyId));
    formats.put(ddMmmmmYyyyHhMmId, new KeyedStrings(ddMmmmmYyyyHhMmPattern, ddMmmmmYyyyHhMmLabel, ddMmmmmYyyyHhMmId));
    formats.put(ddMmmmmYyyyId, new KeyedStrings(ddMmmmmYyyyPattern, ddMmmmmYyyyLabel, ddMmmmmYyyyId));
    formats.put(ddMmmHhMmId, new KeyedStrings(ddMmmHhMmPattern, ddMmmHhMmLabel, ddMmmHhMmId));
    formats.put(ddMmmYyId, new KeyedStrings(ddMmmYyPattern, ddMmmYyLabel, ddMmmYyId));
    formats.put(ddMmmmmId, new KeyedStrings(ddMmmmmPattern, ddMmmmmLabel, ddMmmmmId));
    formats.put(ddMmmId, new KeyedStrings(ddMmmPattern, ddMmmLabel, ddMmmId));
    formats.put(eeeDdMmYyHhMmId, new KeyedStrings(eeeDdMmYyHhMmPattern, eeeDdMmYyHhMmLabel, eeeDdMmYyHhMmId));
    formats.put(eeeDdMmYyId, new KeyedStrings(eeeDdMmYyPattern, eeeDdMmYyLabel, eeeDdMmYyId));
    formats.put(eeeDdMmmYyId, new KeyedStrings(eeeDdMmmYyPattern, eeeDdMmmYyLabel, eeeDdMmmYyId));
    formats.put(eeeHhMmId, new KeyedStrings(eeeHhMmPattern, eeeHhMmPattern, eeeHhMmId));
    formats.put(ddMmId, new KeyedStrings(ddMmPattern, ddMmLabel, ddMmId));
    formats.put(ddId, new KeyedStrings(ddPattern, ddPattern, ddId));
    formats.put(hhMmId, new KeyedStrings(hhMmPattern, hhMmPattern, hhMmId));
    formats.put(eeeDdMmmId, new KeyedStrings(eeeDdMmmPattern, eeeDdMmmLabel, eeeDdMmmId));
    formats.put(eeeDdMmId, new KeyedStrings(eeeDdMmPattern, eeeDdMmLabel, eeeDdMmId));
    formats.put(eeeDdId, new KeyedStrings(eeeDdPattern, eeeDdPattern, eeeDdId));
    formats.put(ddMmYyyyId, new KeyedStrings(ddMmYyyyPattern, ddMmYyyyLabel, ddMmYyyyId));
    formats.put(yyyyMmDdId, new KeyedStrings(yyyyMmDdPattern, yyyyMmDdPattern, yyyyMmDdId));
  }

  /**
   * Declared after the static block, yet it is only read when format runs, after class
   * initialization has finished.
   */
  private static final int defaultFormatId = DatePatternTable.ddMmYyId;

  /**
   * Always resolves the key against the ddMmYy entry, whatever format a caller otherwise uses; the
   * lookup itself is done by that KeyedStrings.
   */
  static String format(String key) {
    return formats.get(defaultFormatId).lookup(key);
  }

  // A one-character string gets an extra mask on its first character
  private static char[] xorChars(String ss) {
    char[] ca = ss.toCharArray();
    int size;
    do {
      size = ca.length;
      // Empty and multi-character arrays return on the first pass, so the loop body runs once;
      // only a length of exactly 1 reaches the mask.
      if (size >= 2 || size == 0) {
        return ca;
      }
    } while (size == 0);
    // Changes the array in place. decodeString then XORs index 0 with 23, so a single character's
    // net mask is 94 ^ 23 = 73.
    ca[0] ^= 94;
    return ca;
  }

  // Unmasks a stored string with a repeating five-value key
  private static String decodeString(char[] chars) {
    int i = 0;
    while (i < chars.length) {
      int key;
      // The key depends on position: index 0 uses 23, 1 uses 51, 2 uses 3, 3 uses 2, 4 uses 94,
      // then the cycle repeats. For example, index 7 gives 7 % 5 = 2 and key 3.
      switch (i % 5) {
        case 0:
          key = 23;
          break;
        case 1:
          key = 51;
          break;
        case 2:
          key = 3;
          break;
        case 3:
          key = 2;
          break;
        default:
          key = 94;
      }
      // Overwrites the caller's array in place; XOR with the same key again would restore the
      // character.
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    // intern returns the pooled instance, so equal decoded strings share one object.
    return new String(chars).intern();
  }
}
