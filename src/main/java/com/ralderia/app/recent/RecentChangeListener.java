package com.ralderia.app.recent;

/**
 * Told by the StateHolder each time its recent list has been read again.
 */
public interface RecentChangeListener {
    void onRecentChanged();
}
