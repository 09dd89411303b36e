package com.ralderia.app.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * Input and configuration events of an activity, passed on by a dispatcher to its listeners.
 */
public interface ActivityCallbacks {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * Returns false to keep the options menu from showing.
     */
    boolean onPrepareOptionsMenu(Activity activity);

    /**
     * Returns true when the key is consumed.
     */
    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    void onUserInteraction(Activity activity);

    void onBackPressed(Activity activity);
}
