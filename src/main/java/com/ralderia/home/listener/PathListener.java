package com.ralderia.home.listener;

/**
 * Told when the user picks a path in a path bar.
 */
public interface PathListener {
    void onPathSelected(String path);
}
