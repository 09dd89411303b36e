package com.ralderia.app.util;

import android.graphics.DashPathEffect;
import android.graphics.PathEffect;
import android.view.View;

import com.ralderia.app.AppHub;

/**
 * Settings and helpers shared by the annotation tools.
 */
public class AnnotSettings {

    /**
     * Runs before the reader's active tool changes: the soft keyboard that a tool's text input
     * opened over view is put away, and focus moves to focusView when one is given.
     */
    public static void update(View view, View focusView) {
        ClickThrottle.hideSoftInput(view);
        if (focusView != null) {
            focusView.requestFocus();
        }
    }

    /**
     * The dashes of the box drawn around a selected annotation: 4 units on, 4 off.
     */
    public static PathEffect getPathEffect() {
        float unit = AppHub.getInstance().getUtils().toPixels(4);
        return new DashPathEffect(new float[] {unit, unit}, 0);
    }

    /**
     * The margin, in view pixels, kept between an annotation's stroke and its selection box.
     */
    public static float getExtraInset() {
        return AppHub.getInstance().getUtils().toPixels(2);
    }
}
