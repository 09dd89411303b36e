/*
 * A named unit that AppHub registers, finds by name and loads. AppHub.loadModules ignores the
 * boolean that loadModule returns.
 */
package com.ralderia.app;

public interface AppModule {
    String getName();
    boolean loadModule();
}
