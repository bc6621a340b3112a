/*
 * Wraps a text setting in a SettingsStore as a boolean: it keeps the parsed value in memory and
 * writes it back as "true" or "false" text each time it is set or reset.
 */
package com.brabeza.timeline;

public class BooleanSetting extends PropertyBase
{

    public BooleanSetting(SettingsStore store, String key, boolean defaultValue)
    {

        super(store, key, Boolean.toString(defaultValue));
        this.defaultValue = defaultValue;
        value = Boolean.parseBoolean(getValue());
    }

    public boolean getBooleanValue()
    {
        return value;
    }

    public void setValue(boolean newValue)
    {
        value = newValue;
        setValue(Boolean.toString(value));
    }

    public void reset()
    {
        setValue(defaultValue);
    }

    private boolean defaultValue;
    private boolean value;
}
