/*
 * A touch listener that returns true for every event, so the attached view consumes every touch it
 * receives.
 */
package com.ralderia.view.reply;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final CommentsFragment owner;

    ConsumeTouchListener(CommentsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
