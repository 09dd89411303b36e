package com.ralderia.app.util;

import android.content.pm.PackageInfo;

public class PackageInfoUtil {
    /**
     * The time the package was first installed, in milliseconds since the epoch.
     */
    public static long getFirstInstallTime(PackageInfo packageInfo) {
        return packageInfo.firstInstallTime;
    }
}
