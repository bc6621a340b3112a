package com.brabeza.timeline;

public class BooleanSetting extends PropertyBase
{

    public BooleanSetting(SettingsStore store, String key, boolean defaultValue)
    {

        super(store, key, Boolean.toString(defaultValue));
        defaultValue2 = defaultValue;
        value2 = Boolean.parseBoolean(getValue());
    }

    public boolean getBooleanValue()
    {
        return value2;
    }

    public void setValue(boolean newValue)
    {
        value2 = newValue;
        setValue(Boolean.toString(value2));
    }

    public void reset()
    {
        setValue(defaultValue2);
    }

    private boolean defaultValue2;
    private boolean value2;
}
