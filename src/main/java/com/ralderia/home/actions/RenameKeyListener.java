/*
 * Makes Enter in the rename field only hide the soft keyboard. The down event is consumed so no
 * newline is typed, and all other keys pass through.
 */
package com.ralderia.home.actions;

import android.view.KeyEvent;
import android.view.View;

import com.ralderia.app.util.ClickThrottle;

final class RenameKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_ENTER == keyCode) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                ClickThrottle.hideSoftInput(v);
                return true;
            }
        }
        return false;
    }
}
