package com.ralderia.app.config;

/**
 * Hears a change of a setting, with its value before and after.
 */
public interface ValueChangeListener {
    void onValueChanged(Object oldValue, Object newValue);
}
