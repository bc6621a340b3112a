/*
 * Formats an amount of money using the project's thousands and decimal separators, its number of
 * currency digits, and where its currency symbol goes. The properties are read each time toString
 * runs, not when the object is built.
 */
package com.brabeza;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import net.sf.mpxj.CurrencySymbolPosition;
import net.sf.mpxj.ProjectProperties;

/**
 * An amount of money, written in the project's currency format.
 */
public class Money {

    private final double amount;
    private final ProjectProperties format;

    Money(Number amount, ProjectProperties format) {
        // Converts the amount to a double once, at construction; a null amount throws
        // NullPointerException here.
        this.amount = amount.doubleValue();
        this.format = format;
    }

    @Override
    public String toString() {
        // Starts from the default locale's symbols but replaces both separators, so only those two
        // come from the project.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(format.getThousandsSeparator());
        symbols.setDecimalSeparator(format.getDecimalSeparator());
        // With 2 digits the pattern is "#,##0.00" and with 0 it is "#,##0". For example, 1234.5
        // with "," grouping and "." decimal gives "1,234.50".
        int digits = format.getCurrencyDigits().intValue();
        String text = new DecimalFormat("#,##0" + (digits > 0 ? "." + "0".repeat(digits) : ""), symbols).format(amount);
        String symbol = format.getCurrencySymbol();
        CurrencySymbolPosition position = format.getSymbolPosition();
        if (position == CurrencySymbolPosition.AFTER) {
            return text + symbol;
        }
        if (position == CurrencySymbolPosition.AFTER_WITH_SPACE) {
            return text + " " + symbol;
        }
        if (position == CurrencySymbolPosition.BEFORE_WITH_SPACE) {
            return symbol + " " + text;
        }
        // Any other position, including BEFORE or none set, puts the symbol straight before the
        // number: "$1,234.50".
        return symbol + text;
    }
}
