/*
 * Activity callback tied to an open ReplyDialog. The Back key dismisses that dialog through the
 * app's commands and is reported as handled. Any other key returns false and is left unhandled.
 */
package com.ralderia.view.reply;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.AppHub;
import com.ralderia.app.callback.ActivityCallbackAdapter;

class ReplyKeyHandler extends ActivityCallbackAdapter {
    final ReplyDialog owner;

    ReplyKeyHandler(ReplyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        super.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppHub.getInstance().getCommands().dismiss(owner);
            return true;
        }
        return false;
    }
}
