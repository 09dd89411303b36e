/*
 * Tracks a press on the browser list in touchDown and calls the adapter's onTouchStart when one
 * begins, but only while touchEnabled is set. A handled down and its matching up or cancel are
 * consumed; any other event returns false and reaches the list.
 */
package com.ralderia.view.filebrowser.adapter;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
    
    final FileBrowserView owner;

    ListTouchListener(FileBrowserView owner) {
        this.owner = owner;
    }

    @SuppressWarnings("incomplete-switch")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                // With touch disabled, a down falls through: a touchDown left from an earlier
                // press is cleared and the event consumed; otherwise it is passed on.
                if (owner.touchEnabled) {
                    owner.adapter.onTouchStart();
                    owner.touchDown = true;
                    break;
                }
                // falls through
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (owner.touchDown) {
                    owner.touchDown = false;
                    break;
                }
                // falls through
            default:
                return false;
        }
        return true;
    }
}
