/*
 * An activity key callback that asks the app hub's commands to dismiss the comments fragment when
 * the back key goes down. It returns true only for that key and false for every other key code.
 */
package com.ralderia.view.reply;

import android.app.Activity;
import android.view.KeyEvent;

import com.ralderia.app.AppHub;
import com.ralderia.app.callback.ActivityCallbackAdapter;

class BackKeyHandler extends ActivityCallbackAdapter {
    final CommentsFragment owner;

    BackKeyHandler(CommentsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppHub.getInstance().getCommands().dismiss(owner);
            handled = true;
        }
        return handled;
    }
}
