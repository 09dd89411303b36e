package com.ralderia.home.cloud.auth;

import com.ralderia.app.AppModule;
import com.ralderia.home.cloud.CloudConfig;

/**
 * The Zaltero Cloud module, registered by the cloud page once a Zaltero Cloud sign-in is stored
 * or the device turns out to be activated for it. Starting it marks the service as in use.
 */
public class ZalteroCloudSync implements AppModule {
    @Override
    public String getName() {
        return "Zaltero Cloud";
    }

    @Override
    public boolean release() {
        CloudConfig.zalteroCloudActive = true;
        return true;
    }
}
