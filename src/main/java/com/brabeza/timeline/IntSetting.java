/*
 * Stores an integer setting as text through `PropertyBase`, while keeping a parsed `int` copy and
 * the default for `reset`.
 */
package com.brabeza.timeline;

/**
 * The class <code>IntSetting</code> represents custom defined
 * setting as Integer.
 * @see #getIntValue()
 */
public class IntSetting extends PropertyBase {
    private int defaultValue, value;

    public IntSetting( SettingsStore ownerStore, String propertyName, int defaultValue ) {
        super( ownerStore,
               propertyName,
               Integer.toString( defaultValue ) );
        this.defaultValue = defaultValue;
        // Whatever `getValue()` returns just after the `super` call must be a decimal integer, or
        // `parseInt` throws `NumberFormatException`.
        value = Integer.parseInt( getValue() );
    }

    public int getIntValue() {
        return value;
    }

    public void setValue( int v ) {
        value = v;
        // Updates the cached `int` first, then stores its string form through the base class's
        // `String` overload.
        setValue( Integer.toString( value ) );
    }

    public void reset() {
    	setValue( defaultValue );
    }
}
