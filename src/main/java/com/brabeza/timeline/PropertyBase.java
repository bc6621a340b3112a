/*
 * Base for a string-valued setting kept in a SettingsStore. The value is read from the store at
 * construction, falling back to the default. Each setValue writes the new and old values to the
 * store and then notifies any listeners.
 */
package com.brabeza.timeline;

public abstract class PropertyBase {

    private SettingsStore registry;

    private String key, defaultValue, value;

    private EventDispatcher listeners;

    public static int instanceCount;

    protected PropertyBase(SettingsStore registry, String key,
        String defaultValue) {

        this.registry = registry;
        this.key = key;
        this.defaultValue = defaultValue;

        this.value = this.registry.lookup(this.key, this.defaultValue); }

    protected String getValue() {

        return value; }

    protected void setValue(String newValue) {

        String oldValue = this.value;
        this.value = newValue;

        this.registry.write(this.key, this.value, oldValue);

        if (null != this.listeners) {
            this.listeners.fireEvent(this, this.value, oldValue); } }

    public boolean isDefault() {

        return ( value.equals( defaultValue ) ); }

    public void addListener(Listener listener) {

        // The dispatcher is created only when the first listener is added, so until then setValue
        // writes to the store without firing events.
        if (null == listeners) {
            listeners = new EventDispatcher();
        } listeners.addListener(listener); }
}
