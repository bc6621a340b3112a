/*
 * Holds a numeric setting as a double alongside its string form in the store. The constructor
 * parses the string the base resolved, and setValue updates both forms.
 */
package com.brabeza.timeline;

/**
 * The class <code>DoubleSetting</code> represents custom defined
 * setting as Double.
 */
public class DoubleSetting extends PropertyBase {

    private double value;

    public DoubleSetting( SettingsStore ownerStore, String propertyName, double defaultValue ) {
        super( ownerStore, propertyName, Double.toString( defaultValue ) );
        // A stored value that is not a number makes this throw NumberFormatException.
        value = Double.parseDouble( super.getValue() );
    }

    public double getDoubleValue() {
        return value;
    }

    public void setValue( double v ) {
        value = v;
        // This calls the base's String overload, not this method.
        setValue( Double.toString( value ) );
    }
}
