/*
 * Gives each of the six ActivityLifecycleListener methods an empty body, so an override need not
 * call super and a listener class only has to define the events it handles.
 */
package com.ralderia.app.callback;

import android.app.Activity;
import android.os.Bundle;

/**
 * Ignores every lifecycle event. Subclasses override only what they handle.
 */
public abstract class ActivityLifecycleAdapter implements ActivityLifecycleListener {
    /**
     * savedInstanceState goes unread here.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
