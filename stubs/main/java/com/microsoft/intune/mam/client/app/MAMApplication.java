/*
 * Stand-in for the Intune MAM SDK's MAMApplication (not served by any registry).
 * It forwards Android's onCreate to onMAMCreate, which is what the app overrides.
 */
package com.microsoft.intune.mam.client.app;

import android.app.Application;

public class MAMApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        onMAMCreate();
    }

    public void onMAMCreate() {
    }
}
