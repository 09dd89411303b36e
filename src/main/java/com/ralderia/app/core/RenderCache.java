package com.ralderia.app.core;

/**
 * The app's render and share service, built once by AppHub.getRenderCache.
 */
public class RenderCache {
    public RenderCache() {
    }
}
