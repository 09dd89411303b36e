/*
 * A touch listener for the comments list that makes a tap dismiss an item's selection rather than
 * act on the list. A down event clears the first selected index and sets a flag, and the next up
 * or cancel event clears the flag.
 */
package com.ralderia.view.reply;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

class SelectionTouchListener implements View.OnTouchListener {
    final CommentsFragment owner;

    SelectionTouchListener(CommentsFragment owner) {
        this.owner = owner;
    }

    // A touch down while an item is selected only clears the selection;
    // the rest of that gesture is consumed as well.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        switch (MotionEventCompat.getActionMasked(event)) {
            // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL.
            case 0: {
                boolean flag = false;
                int j = 0;
                int k = 0;
                do {
                    // Scans indexes up to the adapter's count, so selected must hold at least that
                    // many entries; the scan stops at the first true entry.
                    if (k >= owner.adapter.getCount())
                        break;
                    if (((Boolean) owner.selected.get(k)).booleanValue()) {
                        flag = true;
                        j = k;
                        break;
                    }
                    k++;
                } while (true);
                if (flag) {
                    owner.selected.set(j, Boolean.valueOf(false));
                    owner.adapter.notifyDataSetChanged();
                    owner.selectionTouched = true;
                    return true;
                }
                break;
            }
            case 1:
            case 3:
                break;
            default:
                // Move events and all other actions return false, even in the middle of a gesture
                // that cleared a selection.
                return handled;
        }

        if (owner.selectionTouched) {
            owner.selectionTouched = false;
            handled = true;
        }
        return handled;
    }
}
