package com.brabeza.timeline;

/**
 * The class <code>IntSetting</code> represents custom defined
 * setting as Integer.
 * @see #getValue3()
 */
public class IntSetting extends PropertyBase {
    private int defaultValue3, value3;

    public IntSetting( SettingsStore ownerStore, String propertyName, int defaultValue ) {
        super( ownerStore,
               propertyName,
               Integer.toString( defaultValue ) );
        defaultValue3 = defaultValue;
        value3 = Integer.parseInt( getValue() );
    }

    public int getValue3() {
        return value3;
    }

    public void setValue( int v ) {
        value3 = v;
        setValue( Integer.toString( value3 ) );
    }

    public void reset() {
    	setValue( defaultValue3 );
    }
}
