/*
 * Checks how settings are stored and used. A saved value must be read back from the settings
 * directory, and a store must still answer from memory when no directory can be made. The date
 * order and separator must change the default date format. Each test that changes a shared setting
 * resets it, and saves again where it saved, so later tests start from the defaults.
 */
package com.brabeza.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class SettingsTest {

    @Test
    void savedSettingIsReadBackFromTheSettingsFile() throws Exception {
        AppContext.getDateOrder().setValue("YMD");
        AppContext.save();
        // The directory is located from the vendor and product names, so the test reads the file
        // that save wrote.
        File dir = new File(new DirectoryLocator(AppContext.getVendorName(), AppContext.getProductName()).getDirectory());
        assertEquals("YMD", new FileSettings(dir.getPath()).resolve("dateOrder", "DMY"));
        AppContext.getDateOrder().reset();
        AppContext.save();
    }

    @Test
    void settingsLiveInMemoryWhereNoDirectoryCanBeMade() throws Exception {
        String home = System.getProperty("user.home");
        // Pointing user.home at an ordinary file means no settings directory can be made under it;
        // the old value is restored in finally.
        File notADirectory = File.createTempFile("home", ".txt");
        System.setProperty("user.home", notADirectory.getPath());
        try {
            SettingsStore store = new SettingsStore("Brabeza", "ProjectViewer");
            store.write("dateOrder", "MDY", "DMY");
            store.save();
            assertEquals("MDY", store.lookup("dateOrder", "DMY"));
        } finally {
            System.setProperty("user.home", home);
        }
    }

    @Test
    void dateFollowsTheChosenOrder() {
        // Calendar months count from 0, so 11 is December.
        Date christmas = new GregorianCalendar(2026, 11, 25).getTime();
        AppContext.getDateOrder().setValue("DMY");
        assertEquals("25/12/26", DateFormats.formatDefault(christmas));
        AppContext.getDateOrder().setValue("MDY");
        assertEquals("12/25/26", DateFormats.formatDefault(christmas));
        AppContext.getDateOrder().setValue("YMD");
        // The year-first order also prints a four-digit year.
        assertEquals("2026/12/25", DateFormats.formatDefault(christmas));
        AppContext.getDateOrder().reset();
    }

    @Test
    void chosenSeparatorTakesEffectWhenThePatternsAreRebuilt() {
        Date christmas = new GregorianCalendar(2026, 11, 25).getTime();
        AppContext.getDateSeparator().setValue("-");
        // The new separator shows only after formatAll has run. resetPatterns at the end rebuilds
        // the patterns after the separator is reset, so later tests see the default.
        DateFormats.formatAll(christmas, "DMY");
        assertEquals("25-12-26", DateFormats.formatDefault(christmas));
        AppContext.getDateSeparator().reset();
        DateFormats.resetPatterns();
    }
}
