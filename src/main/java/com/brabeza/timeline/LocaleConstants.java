/*
 * Fixed locales that the program matches against: three bundle groups (German, French, Spanish),
 * four font groups for Chinese, Japanese and Korean, and one locale whose bundle is read as UTF-8.
 */
package com.brabeza.timeline;

import java.util.Locale;

/**
 * The locales that have a bundle or a font group of their own.
 */
class LocaleConstants {

    static final Locale mainBundleLocale = Locale.GERMAN;
    static final Locale mainBundleDefaultLocale = Locale.GERMANY;
    /**
     * Austrian German is built from its language and country codes, since Locale has no constant
     * for it.
     */
    static final Locale mainBundleOtherLocale = new Locale("de", "AT");
    static final Locale secondBundleDefaultLocale = Locale.FRANCE;
    static final Locale secondBundleOtherLocale = Locale.FRENCH;
    static final Locale thirdBundleLocale = new Locale("es", "ES");

    static final Locale firstFontGroupLocale = Locale.SIMPLIFIED_CHINESE;
    static final Locale firstFontGroupOtherLocale = Locale.CHINESE;
    static final Locale secondFontGroupLocale = Locale.TRADITIONAL_CHINESE;
    /**
     * Hong Kong and Macao are built from codes and join the traditional Chinese group with Taiwan.
     */
    static final Locale secondFontGroupOtherLocale = new Locale("zh", "HK");
    static final Locale secondFontGroupThirdLocale = new Locale("zh", "MO");
    static final Locale thirdFontGroupLocale = Locale.JAPAN;
    static final Locale thirdFontGroupOtherLocale = Locale.JAPANESE;
    static final Locale fourthFontGroupLocale = Locale.KOREA;
    static final Locale fourthFontGroupOtherLocale = Locale.KOREAN;

    // its bundle is read as UTF-8
    static final Locale recodedLocale = new Locale("ru", "RU");
}
