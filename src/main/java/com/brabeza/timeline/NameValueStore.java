package com.brabeza.timeline;

public abstract class NameValueStore
{
    /**
     * Stores a name-value pair in this store.
     *
     * @param name  name of the value
     * @param value value of name
     */
    public abstract void store( String name, String value );

    /**
     * Resolves a name to value or uses defaultValue if no value found for given name.
     *
     * @param name         name of a property
     * @param defaultValue use this value as default value if a name is not found in repository
     * @return value of the name
     */
    public abstract String resolve( String name, String defaultValue );

    /**
     * Keeps the stored values past the end of the program, where the store can.
     */
    public void save()
    {
    }
}
