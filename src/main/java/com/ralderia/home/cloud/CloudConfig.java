package com.ralderia.home.cloud;

import com.ralderia.app.prefs.PrefNames;

/**
 * Cloud settings shared by the home pages: the preferences file their keys live in, and the
 * Zaltero Cloud state found at start.
 */
public class CloudConfig {
    /**
     * True while a Zaltero Cloud sign-in is stored.
     */
    public static boolean zalteroCloudActive = false;
    /**
     * Set by NetworkCheckTask: true when the network is up and this device is activated for the
     * Zaltero Cloud.
     */
    public static boolean networkAvailable = false;

    public static String getPrefsName() {
        return PrefNames.APP;
    }

    /**
     * Where NetworkCheckTask keeps the device activation (CloudHomeModule.cloudStateKey), apart
     * from the sign-in state.
     */
    public static String getStatePrefsName() {
        return "cloud_state";
    }

    /**
     * Where NetworkCheckTask looks for the address of the last activation check
     * (CloudHomeModule.ipKey); nothing writes it, so every run of the task checks again.
     */
    public static String getIpPrefsName() {
        return "cloud_ip";
    }

    /**
     * Where a Zaltero Cloud sign-in is kept (CloudHomeModule.zalteroCloudStateKey).
     */
    public static String getServerPrefsName() {
        return "cloud_server";
    }
}
