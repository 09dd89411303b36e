package com.ralderia.app.callback;

import android.app.Activity;
import android.os.Bundle;

/**
 * Lifecycle events of an activity, passed on by a dispatcher to its listeners.
 */
public interface ActivityLifecycleListener {
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);
}
