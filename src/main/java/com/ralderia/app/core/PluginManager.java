package com.ralderia.app.core;

/**
 * The app's plug-in service, built once by AppHub.getPlugins.
 */
public class PluginManager {
    public PluginManager() {
    }
}
