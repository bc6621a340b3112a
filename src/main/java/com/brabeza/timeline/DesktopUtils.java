/*
 * Static desktop helpers for a Swing timeline application: path building, spacers and buttons,
 * look-and-feel, locale and font setup, a save dialog, opening files with an external program, and
 * a check of a data file. Most literal strings are read from encodedStrings by index, so changing
 * the order or content of an entry changes every caller of that index. At startup, initLookAndFeel
 * sets the default locale and fills supportedLocales before isSupportedLocale and applyFonts can
 * give locale-based answers, and applyFonts sets the font that getFont later returns. The instance
 * side is only handle, which replaces the static exclusion list and option flag read by
 * isIndexAllowed and isOptionFlagSet. Many methods swallow exceptions and fall back to "", false
 * or a default path.
 */
package com.brabeza.timeline;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import com.brabeza.ActionType;
import com.brabeza.Event;

/**
 * The only instance method, handle, writes static fields, so every instance registered as a
 * ResultListener updates the same shared state.
 */
public class DesktopUtils implements ResultListener
{
  public static final Color lightGrayColor = Color.lightGray;
  public static final Color blueColor = Color.blue;

  /**
   * Stays null until applyFonts runs, so getFont returns null before that call.
   */
  private static Font currentFont = null;
  /**
   * Starts at 1 and becomes 1.2 only when initLookAndFeel sees a nonzero startup mode; the spacer
   * and scaling helpers read it.
   */
  private static float fontScale = 1f;
  /**
   * Assigned in the static block because its value depends on Messages.osName, which the path
   * methods below use as a separator.
   */
  private static final String folderSuffix;
  /**
   * initLookAndFeel appends to this Vector on every call, so repeated calls add duplicates;
   * contains still gives the same answer.
   */
  private static Vector<Locale> supportedLocales = new Vector<Locale>();
  /**
   * An empty list means isIndexAllowed returns true for every index.
   */
  private static ArrayList<Integer> excludedIndices = new ArrayList<Integer>();
  private static boolean optionFlag = false;
  private static boolean verboseFlag = false;

  /*
    * Encoded string table, decoded when the class is loaded.
    */
  private static final String[] encodedStrings
      = {
      "%20",       // index 0
      "save.failed",
      "save.done",
      decodeString(toXorChars("")),
      "os.name",
      decodeString(toXorChars("")),       // index 5
      "licence.key",
      ".Brabeza",
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      "user.home",      // index 10
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),      // index 15
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),      // index 20
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),      // index 25
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),      // index 30
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),      // index 35
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),      // index 40
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),     // index 45
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),     // index 50
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),     // index 55
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),     // index 60
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),     // index 65
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),     // index 70
      "user.dir",
      decodeString(toXorChars("")),
      "file://",
      decodeString(toXorChars("")),
      "help",     // index 75
      "en",
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),     // index 80
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),     // index 85
      "com.apple.eio.FileManager",
      "link.failed",
      "Windows",
      "which",
      "xdg-open",     // index 90
      "openURL",
      "firefox",
      "konqueror",
      ": ",
      "Mac OS",     // index 95
      "no browser",
      "mozilla",
      "rundll32 url.dll,FileProtocolHandler ",
      "chromium",
      "epiphany",     // index 100
      decodeString(toXorChars(""))    // index 101
  };

  /**
   * Static initializers run in source order, so encodedStrings is already built when this block
   * runs.
   */
  static
  {
    folderSuffix = "docs" + Messages.osName;
  }

  public static float getFontScale()
  {
    return fontScale;
  }

  protected static void setFontScale(float scale)
  {
    fontScale = scale;
  }

  /**
   * For example, with fontScale 1.2 an input of 10 gives 12.0.
   */
  public static float scaleByFontScale(float value)
  {
    return value * getFontScale();
  }

  /**
   * If the separator is "/", "a/b/c.txt" gives "a/b", or "a/b/" when addHexcode is true. A path
   * without the separator makes lastIndexOf return -1, substring throws, and the catch leaves "",
   * which is also the result for a null path.
   */
  public static String getParentPath(String filePath, boolean addHexcode)
  {
    String result = "";
    try
    {
      // delete part after last separator character
      int index = filePath.lastIndexOf(Messages.osName);
      result = filePath.substring(0, index) + (addHexcode ? Messages.osName : "");
    } catch (Exception e)
    {
    }
    return result;
  }

  /**
   * If the separator is "/", "a/b/c.txt  " gives "c.txt": only trailing spaces are stripped,
   * leading ones stay. A path with no separator gives "", and a null path throws because nothing
   * here catches.
   */
  public static String getLastPathSegment(String filePath)
  {
    String result = "";
    int index = filePath.lastIndexOf(Messages.osName);
    if (index > -1)
    {
      result = filePath.substring(index + 1, filePath.length());
      while (result.endsWith(" "))
      {
        result = result.substring(0, result.length() - 1);
      }
    }
    return result;
  }

  public static JButton createButton(String buttonLabel, ActionListener listener)
  {
    JButton button = new JButton(buttonLabel);
    // The label doubles as the action command, so one listener can tell buttons apart with
    // getActionCommand.
    button.setActionCommand(buttonLabel);
    button.addActionListener(listener);
    return button;
  }

  public static Component defaultHorizontalSpacer()
  {
    return DesktopUtils.horizontalSpacer(5);
  }

  public static Component horizontalSpacer(int i)
  {
    return Box.createRigidArea(new Dimension(i, 0));
  }

  /**
   * Unlike the fixed 5-pixel horizontal spacer, this height follows the font scale: 10 at scale 1
   * and 12 at scale 1.2, with the int cast truncating any fraction.
   */
  public static Component defaultVerticalSpacer()
  {
    return verticalSpacer((int) scaleByFontScale(10));
  }

  public static Component verticalSpacer(int i)
  {
    return Box.createRigidArea(new Dimension(0, i));
  }

  /**
   * Built by plain concatenation with no separator added here, so getConfigDir always starts with
   * this path.
   */
  public static String getAppDataDir()
  {
    return SPVFrame.getBaseDirectory() + encodedStrings[68];
  }

  public static String getConfigDir()
  {
    return getAppDataDir() + encodedStrings[12];
  }

  public static String getLogDir()
  {
    return SPVFrame.getBaseDirectory() + encodedStrings[101];
  }

  public static String buildLocaleArgument()
  {
    // decide bundle file name
    String userHomeDir = System.getProperty(encodedStrings[71]);
    String bundleFileName = encodedStrings[76];
    Locale locale = Locale.getDefault();
    if (locale.equals(LocaleConstants.mainBundleDefaultLocale) || locale.equals(LocaleConstants.mainBundleLocale) || locale.equals(LocaleConstants.mainBundleOtherLocale))
    {
      bundleFileName = encodedStrings[72];
    } else if (locale.equals(LocaleConstants.secondBundleDefaultLocale) || locale.equals(LocaleConstants.secondBundleOtherLocale))
    {
      bundleFileName = encodedStrings[74];
    } else if (locale.equals(LocaleConstants.thirdBundleLocale))
    {
      bundleFileName = encodedStrings[70];
    }

    // The separator is added only when the directory does not already end with it, which avoids a
    // doubled separator.
    String folderPath = userHomeDir + (userHomeDir.endsWith(Messages.osName) ? "" : Messages.osName)
        + folderSuffix + bundleFileName + Messages.osName + encodedStrings[75] + Messages.osName;
    return (encodedStrings[73] + folderPath);
  }

  /**
   * Looks first in the DirectoryLocator directory and then in a fallback below the user.home
   * property. The fallback path is returned even when that file does not exist, so callers must
   * check existence themselves. When Messages.mode is 0, a missing fallback returns early and
   * skips the log of entry 8.
   */
  public static String resolveDataFilePath()
  {
    String absolutePath;

    // uses DirectoryLocator
    DirectoryLocator locator = new DirectoryLocator(AppContext.getVendorName(), AppContext.getProductName());
    String fullPath = locator.getDirectory() + File.separator + encodedStrings[6];
    File file = new File(fullPath);
    if (file.exists())
    {
      absolutePath = file.getPath();
      Logger.log(encodedStrings[11]);
    } else
    {
      // fall back to the path below the system property directory
      absolutePath = System.getProperty(encodedStrings[10]) + File.separator
          + encodedStrings[7] + File.separator + encodedStrings[6];
      if (!(new File(absolutePath)).exists())
      {
        Logger.log(encodedStrings[9] + absolutePath);
        if (Messages.mode == 0)
          return absolutePath;
      }
      Logger.log(encodedStrings[8]);
    }
    return absolutePath;
  }

  public static String getSettingsFilePath()
  {
    return DesktopUtils.getLogDir() + encodedStrings[69];
  }

  /**
   * Opens and immediately closes a reader on the settings path; any exception, such as a missing
   * or unreadable file, yields false.
   */
  public static boolean canReadSettingsFile()
  {
    try
    {
      new FileReader(DesktopUtils.getSettingsFilePath()).close();
      return true;
    } catch (Exception e)
    {
      return false;
    }
  }

  public static boolean isIndexAllowed(int index)
  {
    // The int is autoboxed to Integer, so contains matches by value through equals.
    return !excludedIndices.contains(index);
  }

  public static boolean isOptionFlagSet()
  {
    return optionFlag;
  }

  /**
   * State is reset first, so a null event leaves no excluded indices and a false option flag. A
   * non-null event then replaces the list reference with the one the event returns.
   */
  public void handle(Event obj)
  {
    // reset this event data
    excludedIndices.clear();
    optionFlag = false;
    if (obj != null)
    {
      excludedIndices = obj.getExcludedIndices();
      optionFlag = obj.getOptionFlag();
    }
  }

  /**
   * The dialog starts in the last remembered directory, and the parent of the chosen file is
   * stored as soon as the user approves, before any save is attempted. Saving happens only when
   * Messages.mode is 0 and the model reports an open document.
   */
  public static void chooseAndSaveFile()
  {
    JFileChooser chooser = new JFileChooser();
    FileExtensionFilter filter = new OptionDescriptor();

    String path = AppContext.getLastDirectory().getValue();
    if (path != null && path.length() > 0)
    {
      chooser.setCurrentDirectory(new File(path));
    }

    chooser.setFileFilter(filter);

    int action = chooser.showSaveDialog(null);

    if (action == JFileChooser.APPROVE_OPTION)
    {
      String filePath = chooser.getSelectedFile().getAbsolutePath();
      AppContext.getLastDirectory().setValue(chooser.getSelectedFile().getParent());

      if (Messages.mode == 0)
      {
        // A name the filter does not match gets the primary extension appended, so "plan" becomes
        // "plan" plus that extension rather than being rejected.
        if (!filter.matchesExtension(filePath))
        {
          filePath += filter.getPrimaryExtension();
        }
        if (SPVFrame.getModel().isOpen())
        {
          SPVFrame.beginBusy();
          try
          {
            SPVFrame.beginBusy();
            SPVFrame.getModel().saveAs(filePath);
            Logger.status(Messages.localize(encodedStrings[2]) + filePath);
          } catch (ActionType ex)
          {
            Logger.error(Messages.localize(encodedStrings[1]));
          }
          SPVFrame.endBusy();
        }
      }
    }
  }

  /**
   * Replaces only spaces with entry 0 and copies every other character unchanged; for example, "my
   * file.txt" becomes "my%20file.txt".
   */
  public static String escapeSpaces(String path)
  {
    StringBuffer tmpBuffer = new StringBuffer();
    for (int j = 0, len = path.length(); j < len; j++)
    {
      char ch = path.charAt(j);
      if (ch == ' ')
      {
        tmpBuffer.append(encodedStrings[0]);
      } else
      {
        tmpBuffer.append(ch);
      }
    }
    return tmpBuffer.toString();
  }

  /**
   * Branches on the os.name prefix, case-sensitively. It returns true as soon as a launch call
   * returns, not when the opened program succeeds, and every failure, including no usable command,
   * ends in the catch, two log lines and false.
   */
  public static boolean openWithDefaultApp(String filePath)
  {
    String osName = System.getProperty(encodedStrings[4]);
    try
    {
      if (osName.startsWith(encodedStrings[95]))
      {
        // Reflection loads the Mac class and invokes its static openURL(String) by name, so this
        // class compiles and loads without that class on the classpath.
        Class<?> desktopClass = Class.forName(encodedStrings[86]);
        Method getDesktopMethod = desktopClass.getDeclaredMethod(encodedStrings[91], String.class);
        getDesktopMethod.invoke(null, filePath);
        return true;
      } else if (osName.startsWith(encodedStrings[88]))
      {
        String command = encodedStrings[98] + filePath;
        Runtime.getRuntime().exec(command);
        return true;
      } else
      {
        // look for the first available command among the candidates
        String[] ver = {encodedStrings[90], encodedStrings[92], encodedStrings[99], encodedStrings[93], encodedStrings[100], encodedStrings[97]};
        String cmd = null;
        int i = 0;
        while (i < ver.length && cmd == null)
        {
          String[] sh = {encodedStrings[89], ver[i]};
          if (Runtime.getRuntime().exec(sh).waitFor() == 0)
          {
            cmd = ver[i];
          }
          i++;
        }
        if (cmd != null)
        {
          // The path is passed as its own array element, so it reaches the program as one argument
          // even when it contains spaces.
          String[] command = {cmd, filePath};
          Runtime.getRuntime().exec(command);
          return true;
        } else
        {
          throw new Exception(encodedStrings[96]);
        }
      }
    } catch (Exception e)
    {
      Logger.warn(Messages.localize(encodedStrings[87]));
      Logger.log(Messages.localize(encodedStrings[87]) + encodedStrings[94] + e.getMessage());
    }
    return false;
  }

  /**
   * Checks run in a fixed order, each with its own report code: demo flag 4, missing data file 1,
   * content invalid for reasonCode 2, expired 3, notice needed 7; only when all pass is the result
   * true. With showWarnings false each failure returns false without reporting, and otherwise the
   * result is whatever ErrorReporter.report returns.
   */
  static boolean checkAccessState(boolean isDemoFlag, int reasonCode, boolean showWarnings)
  {
    if (isDemoFlag)
    {
      return (showWarnings ? ErrorReporter.report(4) : false);
    }
    if (!BuildFlags.exists(DesktopUtils.resolveDataFilePath()))
    {
      return (showWarnings ? ErrorReporter.report(1) : false);
    }
    // check the options in the file
    String fileText = "";
    try
    {
      // If reading fails, fileText stays "" and is still passed to isValid below; the path is
      // resolved again here, so the file system is consulted twice.
      fileText = BuildFlags.read(resolveDataFilePath());
    } catch (Exception e)
    {
      // do nothing
    }
    if (BuildFlags.isValid(fileText, reasonCode))
    {
      if (BuildFlags.isExpired(fileText))
      {
        return (showWarnings ? ErrorReporter.report(3) : false);
      }
      if (BuildFlags.needsNotice(fileText))
      {
        return (showWarnings ? ErrorReporter.report(7) : false);
      }
    } else
    {
      return (showWarnings ? ErrorReporter.report(2) : false);
    }
    return true;
  }

  public static int getStartupMode()
  {
    // Returns 1 only when the mrj.version property is set to a non-empty value, and 0 otherwise;
    // initLookAndFeel uses this to choose its branch.
    String modeVar = System.getProperty("mrj.version", "");
    if (modeVar.equals(""))
    {
      return 0;
    }
    return 1;
  }

  public static boolean isWindowsHost()
  {
    // A case-insensitive prefix test, whereas openWithDefaultApp matches "Windows" with case kept.
    String sysName = System.getProperty("os.name").toLowerCase();
    return (sysName.startsWith("windows"));
  }

  /**
   * Compares class names, so it is false on every non-Windows host even when the system
   * look-and-feel is installed there.
   */
  public static boolean isSystemLookAndFeel()
  {
    if (isWindowsHost())
    {
      String systemLFClassName = UIManager.getSystemLookAndFeelClassName();
      LookAndFeel currentLF = UIManager.getLookAndFeel();
      return systemLFClassName.equals(currentLF.getClass().getName());
    }
    return false;
  }

  /**
   * Reads at most 80 characters in one read call, so longer content is cut off. An empty file
   * makes read return -1, the String constructor then throws, and the catch returns "".
   */
  static String readSavedLocaleTag()
  {
    String result = "";
    try
    {
      char[] languageTagText = new char[80];
      FileReader reader = new FileReader(encodedStrings[66]);
      int size = reader.read(languageTagText);
      reader.close();
      result = new String(languageTagText, 0, size).trim();
    } catch (Exception e)
    {
      result = "";
    }
    return result;
  }

  /*
     * Sets up the look and feel, the default locale and the list of supported locales.
     */
  static void initLookAndFeel()
  {
    // Set before any branch, so it applies in both startup modes.
    System.setProperty("apple.laf.useScreenMenuBar", "true");
    if (getStartupMode() == 0)
    {
      try
      {
        // The look-and-feel and the locale choice share one try, so a look-and-feel failure also
        // skips the locale step and leaves the default locale unchanged.
        UIManager.setLookAndFeel(SPVFrame.getPreferredLookAndFeel());
        String savedTag = readSavedLocaleTag();
        // Exact matches on "de", "fr" or "es" pick a locale; any other tag, including "" when
        // reading failed, keeps the current default.
        if (savedTag.compareTo("de") == 0)
        {
          Locale.setDefault(LocaleConstants.mainBundleDefaultLocale);
        } else if (savedTag.compareTo("fr") == 0)
        {
          Locale.setDefault(LocaleConstants.secondBundleDefaultLocale);
        } else if (savedTag.compareTo("es") == 0)
        {
          Locale.setDefault(LocaleConstants.thirdBundleLocale);
        } else
        {
          Locale.setDefault(Locale.getDefault()); // whatever it was before
        }
      } catch (Exception e)
      {
        Logger.log(e.getMessage());
      }
    } else
    {
      setFontScale(1.2f);
    }
    // prepare global static vector for supported locales
    supportedLocales.add(LocaleConstants.mainBundleLocale);
    // These six locales, together with the default locale set above, decide what isSupportedLocale
    // reports.
    supportedLocales.add(LocaleConstants.mainBundleDefaultLocale);
    supportedLocales.add(LocaleConstants.mainBundleOtherLocale);
    supportedLocales.add(LocaleConstants.secondBundleDefaultLocale);
    supportedLocales.add(LocaleConstants.secondBundleOtherLocale);
    supportedLocales.add(LocaleConstants.thirdBundleLocale);

    // Set only on Windows hosts and after the locale work, as the last step.
    if (isWindowsHost())
      System.setProperty("sun.java2d.noddraw", "true");
  }

  public static boolean isSupportedLocale()
  {
    // Uses Locale.equals, so only an exact language, country and variant match counts.
    return supportedLocales.contains(Locale.getDefault());
  }

  /*
     * Picks the main font for the current locale and applies it to the Swing defaults and the given frame.
     */

  static void applyFonts(SPVFrame mainFrame)
  {
    // decide on font for given locale
    Locale locale = Locale.getDefault();
    // use standard UIManager to retrieve the current font information
    Font currentUIFont = ((Font) UIManager.get("Label.font"));
    try
    {
      // Starts from the family in entry 26 at the current label size, falling back to entry 14 if
      // construction throws; this is kept if no candidate below is installed.
      currentFont = new Font(encodedStrings[26], Font.PLAIN, currentUIFont.getSize());
    } catch (Exception e)
    {
      currentFont = new Font(encodedStrings[14], Font.PLAIN, currentUIFont.getSize());
    }

    GraphicsEnvironment gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
    // Family names are requested for Locale.US so they can be compared against the names in the
    // candidate lists.
    String envfonts[] = gEnv.getAvailableFontFamilyNames(Locale.US);

    String candidates[];
    // Each locale group has its own candidate list, but every list starts with entry 26, so where
    // that family is installed it wins for every locale.
    if (locale.equals(LocaleConstants.firstFontGroupLocale) || locale.equals(LocaleConstants.firstFontGroupOtherLocale))
    {
      candidates = new String[]{encodedStrings[26], encodedStrings[29], encodedStrings[44], encodedStrings[33]};
    } else if (locale.equals(LocaleConstants.secondFontGroupLocale) ||
        locale.equals(LocaleConstants.secondFontGroupOtherLocale) ||
        locale.equals(LocaleConstants.secondFontGroupThirdLocale))
    {
      candidates = new String[]{encodedStrings[26], encodedStrings[58], encodedStrings[62], encodedStrings[57]};
    } else if (locale.equals(LocaleConstants.thirdFontGroupLocale) || locale.equals(LocaleConstants.thirdFontGroupOtherLocale))
    {
      candidates = new String[]{encodedStrings[26], encodedStrings[24], encodedStrings[31], encodedStrings[19]};
    } else if (locale.equals(LocaleConstants.fourthFontGroupLocale) ||
        locale.equals(LocaleConstants.fourthFontGroupOtherLocale))
    {
      candidates = new String[]{encodedStrings[26], encodedStrings[16], encodedStrings[43], encodedStrings[17]};
    } else                // for all other locales
    {
      candidates = new String[]{encodedStrings[26], encodedStrings[14]};
    }
    // find which candidate is available
    for (String name : candidates)
    {
      // The first candidate found among installed families wins and the loop stops; later
      // candidates are used only when earlier ones are missing.
      if (Messages.indexOf(envfonts, name) > -1)
      {
        currentFont = new Font(name, Font.PLAIN, currentUIFont.getSize());
        break;
      }
    }

    // The same font is stored under 39 UIManager keys; Swing components read these defaults when
    // their UI is installed, so this must run before the components that should use it are
    // created.
    UIManager.put(encodedStrings[15], currentFont);
    UIManager.put(encodedStrings[63], currentFont);
    UIManager.put(encodedStrings[30], currentFont);
    UIManager.put(encodedStrings[52], currentFont);
    UIManager.put(encodedStrings[34], currentFont);
    UIManager.put(encodedStrings[18], currentFont);
    UIManager.put(encodedStrings[36], currentFont);
    UIManager.put(encodedStrings[47], currentFont);
    UIManager.put(encodedStrings[40], currentFont);
    UIManager.put(encodedStrings[25], currentFont);
    UIManager.put(encodedStrings[65], currentFont);
    UIManager.put(encodedStrings[41], currentFont);
    UIManager.put(encodedStrings[13], currentFont);
    UIManager.put(encodedStrings[48], currentFont);
    UIManager.put(encodedStrings[46], currentFont);
    UIManager.put(encodedStrings[22], currentFont);
    UIManager.put(encodedStrings[35], currentFont);
    UIManager.put(encodedStrings[60], currentFont);
    UIManager.put(encodedStrings[32], currentFont);
    UIManager.put(encodedStrings[39], currentFont);
    UIManager.put(encodedStrings[54], currentFont);
    UIManager.put(encodedStrings[20], currentFont);
    UIManager.put(encodedStrings[45], currentFont);
    UIManager.put(encodedStrings[28], currentFont);
    UIManager.put(encodedStrings[51], currentFont);
    UIManager.put(encodedStrings[38], currentFont);
    UIManager.put(encodedStrings[64], currentFont);
    UIManager.put(encodedStrings[61], currentFont);
    UIManager.put(encodedStrings[59], currentFont);
    UIManager.put(encodedStrings[50], currentFont);
    UIManager.put(encodedStrings[55], currentFont);
    UIManager.put(encodedStrings[21], currentFont);
    UIManager.put(encodedStrings[23], currentFont);
    UIManager.put(encodedStrings[49], currentFont);
    UIManager.put(encodedStrings[37], currentFont);
    UIManager.put(encodedStrings[42], currentFont);
    UIManager.put(encodedStrings[53], currentFont);
    UIManager.put(encodedStrings[27], currentFont);
    UIManager.put(encodedStrings[56], currentFont);
    mainFrame.setFont(currentFont);
    DesktopUtils.currentFont = currentFont;
    // The chosen family name is passed to Event.storeFontName, so it matches what getFont returns.
    Event.storeFontName(DesktopUtils.currentFont.getName());
  }

  public static Font getFont()
  {
    return currentFont;
  }

  public static boolean isVerbose()
  {
    return verboseFlag;
  }

  public static void setVerbose(boolean flag)
  {
    verboseFlag = flag;
    // The status message is entry 77 when the flag is set and entry 78 when it is cleared.
    Logger.status((flag ? encodedStrings[77] : encodedStrings[78]));
  }

  /*
     * Shows a modal yes/no question dialog over the main window.
     */
  public static boolean confirmDialog(String text, String title)
  {
    // With null options JOptionPane shows its standard Yes and No buttons; closing the dialog
    // returns CLOSED_OPTION, which counts as false.
    int selectedOption = JOptionPane.showOptionDialog(SPVFrame.mainFrame, text, title,
                                                      JOptionPane.YES_NO_OPTION,
                                                      JOptionPane.QUESTION_MESSAGE, null, null, null);
    return (selectedOption == JOptionPane.YES_OPTION);
  }

  public static Image getIconImage()
  {
    Image result = null;
    ImageIcon imageIcon
        = new ImageIcon(DesktopUtils.getAppDataDir() + encodedStrings[5]);
    result = imageIcon.getImage();
    return result;
  }

  /*
     * First decoding step: XORs the single char of a one-char string; longer strings pass unchanged.
     */
  private static char[] toXorChars(String str)
  {
    char[] xordchars = str.toCharArray();
    do
    {
      // Arrays of length 0 or of 2 or more return unchanged here, so only a single character
      // reaches the XOR below.
      if (xordchars.length >= 2 || xordchars.length == 0)
      {
        return xordchars;
      }
    } while (xordchars.length == 0);
    xordchars[0] ^= '3';
    return xordchars;
  }

  /*
     * Second decoding step: XORs every char with a repeating five-value key and returns the interned string.
     */
  private static String decodeString(char[] cChars)
  {
    // The key position restarts at 0 for each string, so the sixth character uses the same value
    // as the first because k % 5 wraps; interning makes equal decoded strings share one instance.
    int k = 0;
    while (k < cChars.length)
    {
      int decoder;
      switch (k % 5)
      {
        case 0:
          decoder = 0x55;
          break;
        case 1:
          decoder = 0x74;
          break;
        case 2:
          decoder = 0x5C;
          break;
        case 3:
          decoder = 0x12;
          break;
        default:
          decoder = 0x33;
          break;
      }
      cChars[k] ^= decoder;
      k++;
    }
    return (new String(cChars)).intern();
  }
}
