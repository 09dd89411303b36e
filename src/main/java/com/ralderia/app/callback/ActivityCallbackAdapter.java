package com.ralderia.app.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * Default answers for every event: the menu may show, no key is consumed, and the rest is
 * ignored. Subclasses override only what they handle.
 */
public abstract class ActivityCallbackAdapter implements ActivityCallbacks {
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public boolean onPrepareOptionsMenu(Activity activity) {
        return true;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onUserInteraction(Activity activity) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }
}
