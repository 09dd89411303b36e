package com.ralderia.app.core;

import com.ralderia.app.common.DocumentLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's configuration service, built once by AppHub.getConfigs.
 *
 * It keeps the document loaders that modules register for files needing more than a plain open.
 */
public class ConfigManager {
    private final List<DocumentLoader> loaders = new ArrayList<DocumentLoader>();

    public ConfigManager() {
    }

    public void registerHandler(DocumentLoader loader) {
        loaders.add(loader);
    }

    /**
     * The first registered loader that can open path, or null when none can.
     */
    public DocumentLoader findLoader(String path) {
        for (DocumentLoader loader : loaders) {
            if (loader.canOpen(path)) {
                return loader;
            }
        }
        return null;
    }
}
