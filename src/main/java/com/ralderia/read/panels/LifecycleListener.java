/*
 * Drives BrightnessModule from activity lifecycle events. Create loads settings; start fills the
 * bar, applies settings and registers the controls; stop removes the controls; destroy drops the
 * page-state listener.
 */
package com.ralderia.read.panels;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.callback.ActivityLifecycleAdapter;

class LifecycleListener extends ActivityLifecycleAdapter
{

    final BrightnessModule owner;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle)
    {
       owner.loadSettings();
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        // Must come before registerItems, which uses the property bar fetched here.
        owner.populatePropertyBar();
        owner.applySettings();
        owner.registerItems();
        owner.app.getReaderManager().registerReadPageListener(owner.readerListener);
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        owner.unregisterItems();
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        owner.app.getReaderManager().unregisterReadPageListener(owner.readerListener);
    }

    LifecycleListener(BrightnessModule brightnessmodule)
    {
        super();
        owner = brightnessmodule;
    }
}
