/*
 * Application entry point. On create, it gives AppHub this application as its context and then
 * loads all modules; attachBaseContext installs MultiDex.
 */
package com.ralderia.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.ralderia.app.plat.FxApplication;

public class AppMain extends FxApplication {
    @Override
    public void handleCreate() {
        super.handleCreate();
        // The context is set before loadModules so that modules can use the context-based AppHub
        // getters while they load.
        AppHub.getInstance().setContext(this);
        AppHub.getInstance().loadModules();
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }
}
