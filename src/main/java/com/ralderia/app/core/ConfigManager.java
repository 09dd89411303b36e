package com.ralderia.app.core;

/**
 * The app's configuration service, built once by AppHub.getConfigs.
 */
public class ConfigManager {
    public ConfigManager() {
    }
}
