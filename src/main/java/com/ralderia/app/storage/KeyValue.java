package com.ralderia.app.storage;

/**
 * A column name with the value it must have, for matching rows.
 */
public class KeyValue {
    public final String key;
    public final String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
