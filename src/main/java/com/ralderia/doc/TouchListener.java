/*
 * Hears one touch gesture in three steps: start, then move, then end.
 */
package com.ralderia.doc;

import android.view.MotionEvent;

public interface TouchListener
{
    void onTouchStart(MotionEvent event);

    boolean onTouchMove(MotionEvent event);

    boolean onTouchEnd(MotionEvent event);
}
