/*
 * Wraps a named string property of a SettingsStore, passing reads and writes to PropertyBase and
 * keeping its own copy of the default so that reset can write it back.
 */
package com.brabeza.timeline;

/**
 * The class <code>StringSetting</code> represents custom defined
 * setting as String.
 */
public class StringSetting extends PropertyBase {

    private String defaultValue;

    public StringSetting( SettingsStore ownerStore, String propertyName, String defaultValue ) {
        super( ownerStore, propertyName, defaultValue );
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        return super.getValue();
    }

    public void setValue( String value ) {
        super.setValue( value );
    }

    public String getDefault() {
        return defaultValue;
    }

    /**
     * The default goes through the same setValue path as any other value.
     */
    public void reset() {
        setValue( defaultValue );
    }
}
