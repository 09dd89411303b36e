package com.ralderia.app.core;

import com.ralderia.app.common.StatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's plug-in service, built once by AppHub.getPlugins. Status listeners hear of files that
 * got a new path.
 */
public class PluginManager {
    private final List<StatusListener> statusListeners = new ArrayList<StatusListener>();

    public PluginManager() {
    }

    public void addStatusListener(StatusListener listener) {
        statusListeners.add(listener);
    }

    /**
     * Tells every status listener that the file or folder at oldPath is now at newPath, as
     * onFinish(true, newPath, oldPath).
     */
    public void onFileRenamed(boolean isDirectory, String newPath, String oldPath) {
        for (StatusListener listener : statusListeners) {
            listener.onFinish(true, newPath, oldPath);
        }
    }
}
