/*
 * Lets a touch dismiss a checked bookmark row without acting as a tap. On touch down, the first
 * row whose checkStates entry is true is unchecked, the panel is refreshed, the event is consumed
 * and panel.pressed is set. The following up or cancel then finds pressed set, clears it and is
 * also consumed. Any other action is passed on unconsumed.
 */
package com.ralderia.read.bookmark;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

class BookmarkTouchListener implements View.OnTouchListener {
    final BookmarkPanel panel;

    BookmarkTouchListener(BookmarkPanel bookmarkPanel) {
        this.panel = bookmarkPanel;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean z = false;
        // 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL.
        switch (MotionEventCompat.getActionMasked(motionEvent)) {
            case 0: {
                int i = 0;
                boolean found;
                while (true) {
                    // The scan runs to the cursor's row count, so checkStates needs at least that
                    // many entries.
                    if (i >= this.panel.cursor.getCount()) {
                        i = 0;
                        found = false;
                        break;
                    }
                    if (((Boolean) this.panel.checkStates.get(i)).booleanValue()) {
                        found = true;
                        break;
                    }
                    i++;
                }
                if (found) {
                    this.panel.checkStates.set(i, Boolean.valueOf(false));
                    this.panel.refresh();
                    this.panel.pressed = true;
                    return true;
                }
                break;
            }
            case 1:
            case 3:
                break;
            default:
                return z;
        }
        // A down that finds no checked row also ends here, so a leftover pressed flag is cleared
        // and that down is consumed.
        if (this.panel.pressed) {
            this.panel.pressed = false;
            z = true;
        }
        return z;
    }
}
