/*
 * Hides the search text field while the activity is stopped with the search bar showing, and shows
 * it again on resume. The module's hiddenByLifecycle flag records that this listener did the
 * hiding. Other lifecycle events are ignored.
 */
package com.ralderia.read.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ralderia.app.callback.ActivityLifecycleListener;

class SearchLifecycleListener implements ActivityLifecycleListener {
    final SearchModule module;

    SearchLifecycleListener(SearchModule module) {
        this.module = module;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (module.searchBar.getVisibility() == View.VISIBLE) {
            module.hiddenByLifecycle = true;
            module.searchView.searchEditText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Both checks are needed: only a field hidden here is restored, and if the bar was closed
        // while stopped, the field stays hidden with the flag still set.
        if (module.hiddenByLifecycle && module.searchBar.getVisibility() == View.VISIBLE) {
            module.hiddenByLifecycle = false;
            module.searchView.searchEditText.setVisibility(View.VISIBLE);
        }
    }
}
