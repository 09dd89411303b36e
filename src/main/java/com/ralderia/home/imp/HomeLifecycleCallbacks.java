/*
 * Receives the home activity's lifecycle events, keeps the manager's shared state in step and
 * forwards each event to the registered lifecycle listeners. On creation, it stores the activity
 * and application context, builds the home view, loads every page, picks a starting page and wires
 * the navigation listener, in that order, before listeners hear about the event. On destruction,
 * listeners hear first, then pages unload and the activity reference is dropped.
 */
package com.ralderia.home.imp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ralderia.app.callback.ActivityLifecycleListener;
import com.ralderia.home.Page;

class HomeLifecycleCallbacks implements ActivityLifecycleListener {

    final HomeManager owner;

    HomeLifecycleCallbacks(HomeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The created activity must be a FragmentActivity, otherwise this cast throws
        // ClassCastException.
        owner.activity = (FragmentActivity) activity;
        owner.appContext = owner.activity.getApplicationContext();
        // The home view has to exist before selectPageByState, because switchPage places content
        // through it.
        owner.homeView = new HomeViewController(owner.appContext);

        // Pages are loaded before any page is selected, so the first page shown has already
        // received onLoad.
        for (Page page : owner.pages) {
            page.onLoad(owner.appContext);
        }

        owner.selectPageByState();

        // The navigation listener is wired only after the starting page has been placed.
        owner.homeView.setListener(owner);

        for (ActivityLifecycleListener listener : owner.lifecycleListeners) {
            listener.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityLifecycleListener listener : owner.lifecycleListeners) {
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivityLifecycleListener listener : owner.lifecycleListeners) {
            listener.onActivityDestroyed(activity);
        }

        // Pages unload while appContext is still set. Only the activity reference is cleared
        // afterwards, and the context and home view are kept.
        for (Page page : owner.pages) {
            page.onUnload(owner.appContext);
        }

        owner.activity = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityLifecycleListener listener : owner.lifecycleListeners) {
            listener.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityLifecycleListener listener : owner.lifecycleListeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityLifecycleListener listener : owner.lifecycleListeners) {
            listener.onActivityResumed(activity);
        }
    }
}
