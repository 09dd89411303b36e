/*
 * Lifecycle adapter created by the navigation module and holding it; it overrides only the created
 * and resumed callbacks, both with empty bodies.
 */
package com.ralderia.annot.formfiller;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.callback.ActivityLifecycleAdapter;

class NavigationActivityListener extends ActivityLifecycleAdapter {
    final FormNavigationModule       MODULE;

    NavigationActivityListener(FormNavigationModule module) {
        MODULE = module;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }
}
