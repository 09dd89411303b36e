package com.ralderia.app.data;

/**
 * One recent document: its path and when it was last opened, in milliseconds since the epoch.
 */
public class StateItem {
    public final String filePath;
    public final long openTime;

    public StateItem(String filePath, long openTime) {
        this.filePath = filePath;
        this.openTime = openTime;
    }
}
