/*
 * Process-wide singleton that loads native libraries when the class initializes, holds the
 * application Context, keeps a list of modules and lazily builds shared managers. Modules are
 * appended by registerModule, looked up by name with findModule, and rebuilt and loaded by
 * loadModules. Each getter creates its object on the first call and returns the same one
 * afterwards. Several getters pass the stored context into their constructors, so setContext must
 * run before the first call to any of them. The lazy getters have no synchronization.
 */
package com.ralderia.app;

import android.content.Context;

import com.ralderia.app.core.CommandManager;
import com.ralderia.app.core.ConfigManager;
import com.ralderia.app.core.Navigator;
import com.ralderia.app.core.PluginManager;
import com.ralderia.app.core.RenderCache;
import com.ralderia.app.core.StateHolder;
import com.ralderia.app.core.TimerManager;
import com.ralderia.app.core.UiHelper;
import com.ralderia.app.data.DataStore;
import com.ralderia.app.storage.SessionStore;
import com.ralderia.app.storage.SharedPrefs;
import com.ralderia.app.task.TaskRunner;
import com.ralderia.app.util.AppUtil;
import com.ralderia.config.BillingConfig;
import com.ralderia.config.ModuleRegistry;
import com.ralderia.home.HomeController;
import com.ralderia.home.imp.HomeManager;
import com.ralderia.read.DocumentController;
import com.ralderia.read.ReadModule;
import com.ralderia.statistic.zaltero.StatisticCollector;
import com.ralderia.view.common.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class AppHub {
    /**
     * Order is registration order, and duplicates are kept. findModule returns the earliest entry
     * with a matching name.
     */
    private final List<AppModule> modules = new ArrayList<AppModule>();
    static {
        System.loadLibrary("FxPDFCore");
        // The second library is loaded only when BillingConfig.level is greater than 8.
        if (BillingConfig.level > 8) {
            System.loadLibrary("mcrypto");
        }
    }
    private static com.ralderia.app.AppHub instance = new com.ralderia.app.AppHub();
    private Context context;
    private SessionStore sessionStore;
    private com.ralderia.app.storage.SharedPrefs prefs;
    private StatisticCollector statistics;
    private AppUtil utils;
    private DataStore dataStore;
    /**
     * Despite its name, this field holds a TaskRunner, and getSettings returns it.
     */
    private com.ralderia.app.task.TaskRunner settings;
    private HomeController homeManager;
    private ReadModule readerManager;
    private StateHolder stateHolder;
    private RenderCache renderCache;
    private Navigator navigator;
    private UiHelper uiHelper;
    private ConfigManager configs;
    private PluginManager plugins;
    private DialogManager dialogManager;
    private TimerManager timers;
    private AppFlags featureFlags;
    private CommandManager commands;
    private AppHub() {
    }

    public static com.ralderia.app.AppHub getInstance() {
        return instance;
    }

    public boolean registerModule(AppModule module) {
        return modules.add(module);
    }

    public AppModule findModule(String moduleName) {
        for (AppModule module : modules) {
            // The comparison is exact and case-sensitive. A module whose getName returns null
            // throws a NullPointerException here.
            if (module.getName().equals(moduleName)) {
                return module;
            }
        }
        // Returns null when no name matches, including before loadModules has filled the list.
        return null;
    }

    /**
     * Empties the list, lets ModuleRegistry register modules again, then calls loadModule on every
     * module now in the list.
     */
    public void loadModules() {
        modules.clear();
        ModuleRegistry.registerAll();
        // loadModule must not call registerModule, because adding to the ArrayList during this
        // loop makes the iterator throw ConcurrentModificationException.
        for (AppModule module : modules) {
            module.loadModule();
        }

    }

    /**
     * Objects already created with the previous context keep it; only getters that have not run
     * yet see the new value.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public SessionStore getSessionStore() {
        // The pattern repeats in each getter below: a null field means not built yet, and the
        // object is built with the context current at that moment.
        if (sessionStore == null) {
            sessionStore = new SessionStore(context);
        }
        return sessionStore;
    }

    public SharedPrefs getPrefs() {
        if (prefs == null) {
            prefs = new com.ralderia.app.storage.SharedPrefs(context);
        }
        return prefs;
    }

    public StatisticCollector getStatistics() {
        if (statistics == null) {
            statistics = new StatisticCollector();
        }
        return statistics;
    }

    public AppUtil getUtils() {
        if (utils == null) {
            utils = new AppUtil(context);
        }
        return utils;
    }

    public DataStore getDataStore() {
        if (dataStore == null) {
            dataStore = new DataStore();
        }
        return dataStore;
    }

    public com.ralderia.app.task.TaskRunner getSettings() {
        if (settings == null) {
            settings = new TaskRunner();
        }
        return settings;
    }

    public HomeController getHomeManager() {
        if (homeManager == null) {
            homeManager = new HomeManager();
        }
        return homeManager;
    }

    public ReadModule getReaderManager() {
        if (readerManager == null) {
            // init runs once, right after creation, so callers always get an initialized reader
            // manager.
            readerManager = new DocumentController();
            readerManager.init();
        }
        return readerManager;
    }

    public StateHolder getStateHolder() {
        if (stateHolder == null) {
            stateHolder = new StateHolder();
        }
        return stateHolder;
    }

    public RenderCache getRenderCache() {
        if (renderCache == null) {
            renderCache = new RenderCache();
        }
        return renderCache;
    }

    public Navigator getNavigator() {
        if (navigator == null) {
            // Building the Navigator also builds the SharedPrefs instance if getPrefs has not run
            // before.
            navigator = new Navigator(this.getPrefs());
        }
        return navigator;
    }

    public UiHelper getUiHelper() {
        if (uiHelper == null) {
            uiHelper = new UiHelper(context);
        }
        return uiHelper;
    }

    public ConfigManager getConfigs() {
        if (configs == null) {
            configs = new ConfigManager();
        }
        return configs;
    }

    public PluginManager getPlugins() {
        if (plugins == null) {
            plugins = new PluginManager();
        }
        return plugins;
    }

    public DialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new DialogManager(context);
        }
        return dialogManager;
    }

    public TimerManager getTimers() {
        if (timers == null) {
            timers = new TimerManager();
        }
        return timers;
    }

    public AppFlags getFeatureFlags() {
        if (featureFlags == null) {
            featureFlags = new AppFlags();
        }
        return featureFlags;
    }

    public CommandManager getCommands() {
        if (commands == null) {
            commands = new CommandManager();
        }
        return commands;
    }
}
