/*
 * Relays activity interaction events from the home activity to the manager's registered
 * interaction listeners, in list order, and then to the app's data store. The void events reach
 * every listener and the store. The boolean events stop at the first listener that vetoes or
 * consumes them. It shares the owner's listener, page and home view fields, so it only works after
 * the lifecycle dispatcher has filled those in.
 */
package com.ralderia.home.imp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.AppHub;
import com.ralderia.app.callback.ActivityCallbacks;

class HomeInteractionCallbacks implements ActivityCallbacks {

    final HomeManager owner;

    HomeInteractionCallbacks(HomeManager owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Listeners always run before the data store.
        for (ActivityCallbacks listener : owner.interactionListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
        AppHub.getInstance().getDataStore().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        for (ActivityCallbacks listener : owner.interactionListeners) {
            listener.onConfigurationChanged(activity, newConfig);
        }
        AppHub.getInstance().getDataStore().onConfigurationChanged(activity, newConfig);
    }

    @Override
    public boolean onPrepareOptionsMenu(Activity activity) {
        for (ActivityCallbacks listener : owner.interactionListeners) {
            // The first listener that returns false vetoes menu preparation. Later listeners and
            // the data store are then not asked.
            if (!listener.onPrepareOptionsMenu(activity)) {
                return false;
            }
        }
        return AppHub.getInstance().getDataStore().onPrepareOptionsMenu(activity);
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Back with the drawer open closes it and is consumed here, before any listener sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK && owner.homeView.isDrawerOpen()) {
            owner.homeView.closeDrawer();
            return true;
        }
        for (ActivityCallbacks listener : owner.interactionListeners) {
            // The first listener that consumes the key ends dispatch, so later listeners, the
            // pages and the data store never see it.
            if (listener.onKeyDown(activity, keyCode, event)) {
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean result = false;
            // Pages are asked in the order they were added, and the first page that handles back
            // stops the loop. If no page handles it, back falls through to the data store.
            for (int i = 0; i < owner.pages.size(); i++) {
                if(owner.pages.get(i).handleBack()){
                    result = true;
                    break;
                }
            }
            if (result) {
                return result;
            }
        }
        // This is reached only when nothing earlier consumed the key. For back, that means no
        // listener and no page took it.
        return AppHub.getInstance().getDataStore().onKeyDown(activity, keyCode, event);
    }

    @Override
    public void onUserInteraction(Activity activity) {
        for (ActivityCallbacks listener : owner.interactionListeners) {
            listener.onUserInteraction(activity);
        }
        AppHub.getInstance().getDataStore().onUserInteraction(activity);
    }

    @Override
    public void onBackPressed(Activity activity) {
        // There is no return value here, so every listener and the store are always notified.
        for (ActivityCallbacks listener : owner.interactionListeners) {
            listener.onBackPressed(activity);
        }
        AppHub.getInstance().getDataStore().onBackPressed(activity);
    }
}
