/*
 * Serves named settings from a per-user properties file, loading it lazily on the first lookup and
 * filling any absent key with its default on demand. getSetting wraps the checked lookup, which
 * rejects names outside the known-key set, creates and loads the shared Properties object once,
 * then writes defaultValue into it for a missing key so later reads find it stored. The file path
 * comes from getConfigPath, built on getDataDir and the user.name property, and loadProperties
 * renames a file from a second fixed path into place when the per-user one is absent. Every field
 * is static and shared by all callers.
 */
package com.brabeza.timeline;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class PropertyStore {
  /**
   * String table read by position through the encodedN fields below; each non-literal entry is
   * decodeString applied to xorChars of its argument. Positions are fixed, so inserting or
   * removing an entry shifts every later encodedN and the keys and defaults built on them; index
   * 10 holds "dateSeparator" and index 73 holds "/", which defaultValue pairs together.
   */
  private static final String [] encoded = {
    "user.home",
    ".Brabeza",
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    "user.name",
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    "dateSeparator",
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    "/",
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars("")),
    decodeString(xorChars(""))};
  /**
   * Static fields initialize in text order, so these aliases must stay below the array and above
   * every field that reads them; sourceKeys, for one, would capture nulls if moved above this
   * block.
   */
  private static final String encoded0 = encoded[0];
  private static final String encoded1 = encoded[1];
  private static final String encoded2 = encoded[2];
  private static final String encoded3 = encoded[3];
  private static final String encoded4 = encoded[4];
  private static final String encoded5 = encoded[5];
  private static final String encoded6 = encoded[6];
  private static final String encoded7 = encoded[7];
  private static final String encoded8 = encoded[8];
  private static final String encoded9 = encoded[9];
  private static final String encoded10 = encoded[10];
  private static final String encoded11 = encoded[11];
  private static final String encoded12 = encoded[12];
  private static final String encoded13 = encoded[13];
  private static final String encoded14 = encoded[14];
  private static final String encoded15 = encoded[15];
  private static final String encoded16 = encoded[16];
  private static final String encoded17 = encoded[17];
  private static final String encoded18 = encoded[18];
  private static final String encoded19 = encoded[19];
  private static final String encoded20 = encoded[20];
  private static final String encoded21 = encoded[21];
  private static final String encoded22 = encoded[22];
  private static final String encoded23 = encoded[23];
  private static final String encoded24 = encoded[24];
  private static final String encoded25 = encoded[25];
  private static final String encoded26 = encoded[26];
  private static final String encoded27 = encoded[27];
  private static final String encoded28 = encoded[28];
  private static final String encoded29 = encoded[29];
  private static final String encoded30 = encoded[30];
  private static final String encoded31 = encoded[31];
  private static final String encoded32 = encoded[32];
  private static final String encoded33 = encoded[33];
  private static final String encoded34 = encoded[34];
  private static final String encoded35 = encoded[35];
  private static final String encoded36 = encoded[36];
  private static final String encoded37 = encoded[37];
  private static final String encoded38 = encoded[38];
  private static final String encoded39 = encoded[39];
  private static final String encoded40 = encoded[40];
  private static final String encoded41 = encoded[41];
  private static final String encoded42 = encoded[42];
  private static final String encoded43 = encoded[43];
  private static final String encoded44 = encoded[44];
  private static final String encoded45 = encoded[45];
  private static final String encoded46 = encoded[46];
  private static final String encoded47 = encoded[47];
  private static final String encoded48 = encoded[48];
  private static final String encoded49 = encoded[49];
  private static final String encoded50 = encoded[50];
  private static final String encoded51 = encoded[51];
  private static final String encoded52 = encoded[52];
  private static final String encoded53 = encoded[53];
  private static final String encoded54 = encoded[54];
  private static final String encoded55 = encoded[55];
  private static final String encoded56 = encoded[56];
  private static final String encoded57 = encoded[57];
  private static final String encoded58 = encoded[58];
  private static final String encoded59 = encoded[59];
  private static final String encoded60 = encoded[60];
  private static final String encoded61 = encoded[61];
  private static final String encoded62 = encoded[62];
  private static final String encoded63 = encoded[63];
  private static final String encoded64 = encoded[64];
  private static final String encoded65 = encoded[65];
  private static final String encoded66 = encoded[66];
  private static final String encoded67 = encoded[67];
  private static final String encoded68 = encoded[68];
  private static final String encoded69 = encoded[69];
  private static final String encoded70 = encoded[70];
  private static final String encoded71 = encoded[71];
  private static final String encoded72 = encoded[72];
  private static final String encoded73 = encoded[73];
  private static final String encoded74 = encoded[74];
  private static final String encoded75 = encoded[75];
  private static final String encoded76 = encoded[76];
  private static final String encoded77 = encoded[77];
  private static final String encoded78 = encoded[78];
  private static final String encoded79 = encoded[79];
  private static final String encoded80 = encoded[80];
  private static final String encoded81 = encoded[81];

  /**
   * Null until the first checked lookup creates it; it is assigned before loading, so a failed
   * load is not retried and the empty object then serves defaults.
   */
  private static Properties props = null;
  private static boolean loaded = false;
  private static String userDir = decodeString(xorChars(""));
  private static String fileSuffix = decodeString(xorChars(""));
  /**
   * Platform path separator, used in getDataDir and after the fixed directory in getConfigPath.
   */
  public static final String fileSeparator = System.getProperty("file.separator");
  /**
   * Four keys that isKnownKey also accepts, so passing any of them to getSetting yields a stored
   * or default value rather than the logged empty fallback.
   */
  public static final String [] sourceKeys = {encoded42, encoded36, encoded34, encoded43};

  /**
   * Computed once at class load; defaultValue returns these three for their keys.
   */
  public static final String vendorName = Messages.localize(decodeString(xorChars("")));
  public static final String productName = Messages.localize(decodeString(xorChars("")));
  public static final String versionName = Messages.localize(decodeString(xorChars("")));
  /**
   * Text "0", the default one key gets in defaultValue.
   */
  public static final String zeroString = Integer.toString(0);

  private static final Vector<Listener> listeners = new Vector<Listener>();
  private static final Map<String,Vector<Listener>> listenerMap = new HashMap<String,Vector<Listener>>();

  public static boolean debugEnabled = false;


  /**
   * Any exception from the checked lookup, including the NullPointerException a null key causes in
   * isKnownKey, is logged with the key and turned into an empty string.
   */
  public static String getSetting(String key) {
    try {
      return getSettingChecked(key);
    } catch (Exception e) {
      Logger.log(Messages.localize(encoded2) + encoded3 + key);
      return "";
    }
  }


  /**
   * The key check runs before any file access, and a missing entry is defaulted before the read.
   * Example: a first call with "dateSeparator" and no such entry in the file stores "/" in props
   * and returns it.
   */
  private static String getSettingChecked(String key) throws Exception {
    if( !isKnownKey(key) ) {
      StringBuffer buf = new StringBuffer(Messages.localize(encoded63));
      buf.append(key);
      throw new Exception(buf.toString());
    }
    if (props == null) {
      props = new Properties();
      try {
        // An IOException, including the one from an empty path when no config file exists, is
        // dropped; props stays empty and each key then comes from defaultValue.
        loadProperties();
      } catch (IOException e) {
      }
    }
    if (!props.containsKey(key)) {
      setDefault(key);
    }
    return props.getProperty(key);
  }


  /**
   * Exact, case-sensitive match against a fixed set of names; a null key throws
   * NullPointerException from the first equals call.
   */
  private static boolean isKnownKey(String key) {
    return key.equals(encoded53) ||
            key.equals(encoded27) ||
            key.equals(encoded18) ||
            key.equals(encoded58) ||
            key.equals(encoded15) ||
            key.equals(encoded21) ||
            key.equals(encoded38) ||
            key.equals(encoded24) ||
            key.equals(encoded12) ||
            key.equals(encoded31) ||
            key.equals(encoded47) ||
            key.equals(encoded20) ||
            key.equals(encoded48) ||
            key.equals(encoded26) ||
            key.equals(encoded59) ||
            key.equals(encoded39) ||
            key.equals(encoded14) ||
            key.equals(encoded16) ||
            key.equals(encoded40) ||
            key.equals(encoded52) ||
            key.equals(encoded19) ||
            key.equals(encoded13) ||
            key.equals(encoded42) ||
            key.equals(encoded36) ||
            key.equals(encoded34) ||
            key.equals(encoded43) ||
            key.equals(encoded46) ||
            key.equals(encoded49) ||
            key.equals(encoded8) ||
            key.equals(encoded56) ||
            key.equals(encoded29) ||
            key.equals(encoded32) ||
            key.equals(encoded35) ||
            key.equals(encoded60) ||
            key.equals(encoded54) ||
            key.equals(encoded55) ||
            key.equals(encoded17) ||
            key.equals(encoded41) ||
            key.equals(encoded22) ||
            key.equals(encoded30) ||
            key.equals(encoded9) ||
            key.equals(encoded50) ||
            key.equals(encoded23) ||
            key.equals(encoded11) ||
            key.equals(encoded28) ||
            key.equals(encoded62) ||
            key.equals(encoded10) ||
            key.equals(encoded61) ||
            key.equals(encoded45) ||
            key.equals(encoded37) ||
            key.equals(encoded51) ||
            key.equals(encoded25) ||
            key.equals(encoded44) ||
            key.equals(encoded57) ||
            key.equals(encoded33);
  }


  /**
   * Checks names in order and returns the first match's value; any name not listed, known or not,
   * gets an empty string. Several keys share the same constants, and one key returns encoded76 as
   * is while another returns it passed through DatePatternTable.format.
   */
  public static String defaultValue(String name) {
    if (name.equals(encoded15) ||
        name.equals(encoded48) ) {
      return "";
    }
    // The "dateSeparator" key defaults to "/" here.
    if (name.equals(encoded10)) {
      return encoded73;
    }
    if (name.equals(encoded25)) {
      return "";
    }
    if (name.equals(encoded58)) {
      return zeroString;
    }
    if (name.equals(encoded38)) {
      return encoded76;
    }
    if (name.equals(encoded21)) {
      return DatePatternTable.format(encoded76);
    }
    if (name.equals(encoded26) ||
            name.equals(encoded40) ||
            name.equals(encoded44) ||
            name.equals(encoded57) ) {
      return "";
    }
    if (name.equals(encoded59) ) {
    	return encoded64;
    }
    if (name.equals(encoded16)) {
      return productName;
    }
    if (name.equals(encoded19)) {
      return versionName;
    }
    if (name.equals(encoded39) ||
            name.equals(encoded14)) {
      return "";
    }
    if (name.equals(encoded13)) {
      return vendorName;
    }
    if (name.equals(encoded60)) {
      return encoded66;
    }
    if (name.equals(encoded54)) {
      return encoded65;
    }
    if (name.equals(encoded55)) {
      return encoded66;
    }
    if (name.equals(encoded17)) {
      return encoded65;
    }
    if (name.equals(encoded41)) {
      return encoded66;
    }
    if (name.equals(encoded22)) {
      return encoded65;
    }
    if (name.equals(encoded46)) {
      return encoded71;
    }
    if (name.equals(encoded49)) {
      return encoded70;
    }
    if (name.equals(encoded8)) {
      return encoded81;
    }
    if (name.equals(encoded56)) {
      return encoded81;
    }
    if (name.equals(encoded29)) {
      return encoded69;
    }
    if (name.equals(encoded32)) {
      return encoded68;
    }
    if (name.equals(encoded35)) {
      return "";
    }
    if (name.equals(encoded30)) {
      return encoded80;
    }
    if (name.equals(encoded9)) {
      return encoded74;
    }
    if (name.equals(encoded50)) {
      return encoded67;
    }
    if (name.equals(encoded23)) {
      return encoded72;
    }
    if (name.equals(encoded11)) {
      return encoded75;
    }
    if (name.equals(encoded28)) {
      return encoded78;
    }
    if (name.equals(encoded52)) {
      return "";
    }
    if (name.equals(encoded62)) {
      return "";
    }
    if (name.equals(encoded45)) {
      return encoded77;
    }
    if (name.equals(encoded33)) {
      return encoded79;
    }
    return "";
  }


  /**
   * Requires props to exist, which getSettingChecked ensures before calling; nothing here writes
   * the value back to the file.
   */
  static void setDefault(String name) {
    props.setProperty(name, defaultValue(name));
  }


  private static void loadProperties() throws IOException {
    // Passing true makes getConfigPath return an empty path when neither candidate file exists, so
    // the open below fails and the caller falls back to defaults.
    String path = getConfigPath(true);
    File pathFile = new File(path);
    if (!pathFile.exists()) {
      // If the per-user file is missing but one exists at this second fixed path, it is renamed
      // into place; the rename result is not checked.
      File oldPath = new File(encoded4);
      if (oldPath.exists()) {
        oldPath.renameTo(pathFile);
      }
    }
    // Try-with-resources closes the stream even when load throws.
    try (FileInputStream is = new FileInputStream(path)) {
      props.load(is);
    }
  }


  /**
   * Drops only the space character; tabs and other whitespace stay. Example: "a b c" becomes
   * "abc".
   */
  private static String stripSpaces(String s) {
    StringBuffer strippedString = new StringBuffer();
    int len = s.length();
    for (int i = 0; i < len; i++) {
      char ch = s.charAt(i);
      if (ch != ' ') {
        strippedString.append(ch);
      }
    }
    return strippedString.toString();
  }


  /**
   * Joins the directory, the space-stripped user name and fileSuffix, using the fixed directory
   * instead when getDataDir returns empty. With ignoreError false the path is returned unchecked;
   * with true it becomes empty unless the per-user file or the userDir file in the fixed directory
   * exists. Example: data dir "/home/u/.Brabeza/" and user "a b" give "/home/u/.Brabeza/ab"
   * followed by fileSuffix.
   */
  public static String getConfigPath(boolean ignoreError) {
    String userName = PropertyStore.encoded7;
    try {
      // If reading user.name throws, the preset name from encoded7 is kept.
      userName = System.getProperty(PropertyStore.encoded5);
    } catch (Exception ex) {
    }
    String dir = getDataDir();
    String staticDir = PropertyStore.encoded6 + PropertyStore.fileSeparator;
    String fileName = stripSpaces(userName) + fileSuffix;
    String path = dir.equals("") ? staticDir + fileName : dir + fileName;
    File f = new File(path);
    File staticFile = new File(staticDir + userDir + fileSuffix);
    if (!ignoreError) {
      return path;
    }
    if (!f.exists() && !staticFile.exists()) {
      path = "";
    }
    return path;
  }


  /**
   * Joins user.home, the separator, ".Brabeza" and the separator, creating that one directory if
   * missing; mkdir creates no parents, and on failure the result is empty so getConfigPath
   * switches to its fixed directory. Example: user.home "/home/u" with "/" as separator gives
   * "/home/u/.Brabeza/".
   */
  public static String getDataDir() {
    String dataDir = System.getProperty(encoded0) + fileSeparator + encoded1 + fileSeparator;
    File confDir = new File(dataDir);
    if (!confDir.exists()) {
      boolean confDirExists = confDir.mkdir();
      if (!confDirExists) {
        return "";
      }
    }
    return dataDir;
  }


  // xor technique for obscuring string constants used directly
  private static char[] xorChars(String s) {
    // Only a one-character string is changed here, XORed with 0x70; longer or empty strings pass
    // through untouched.
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x70;
    }
    return chars;
  }

  /**
   * XORs each char in place with a key picked by its position modulo 5, so the caller's array is
   * modified, then interns the result so equal strings share one instance.
   */
  private static String decodeString(char [] chars) {
    for (int i=0; i < chars.length; i++) {
      switch(i%5) {
        case 0:  chars[i] ^= 0x66; break;
        case 1:  chars[i] ^= 0x63; break;
        case 2:  chars[i] ^= 0x31; break;
        case 3:  chars[i] ^= 0x4C; break;
        default:  chars[i] ^= 0x70; break;
      }
    }
    return (new String(chars)).intern();
  }
}
