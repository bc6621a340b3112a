package com.brabeza.timeline;

import java.util.ArrayList;

/**
 * The class <code>IntListSetting</code> represents custom defined
 * setting as a list of Integers, kept as comma separated text.
 */
public class IntListSetting extends PropertyBase {

    private IntListCodec codec = new IntListCodec();

    public IntListSetting( SettingsStore ownerStore, String propertyName ) {
        super( ownerStore, propertyName, "" );
    }

    public IntListSetting( SettingsStore ownerStore, String propertyName, String defaultList ) {
        super( ownerStore, propertyName, defaultList );
    }

    public ArrayList<Integer> getList() {
        return codec.parseIntList( getValue() );
    }

    public void setList( ArrayList<Integer> list ) {
        setValue( codec.formatIntList( list ) );
    }
}
