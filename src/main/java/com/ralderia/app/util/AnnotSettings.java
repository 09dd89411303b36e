package com.ralderia.app.util;

import android.app.Activity;
import android.graphics.DashPathEffect;
import android.graphics.PathEffect;
import android.view.View;

import com.ralderia.app.AppHub;
import com.ralderia.app.config.PrefConstants;
import com.ralderia.view.dialog.ActionDialog;

/**
 * Settings and helpers shared by the annotation tools.
 */
public class AnnotSettings {
    /**
     * Whether the creating tools stay on after one annotation (continuous create); off until set.
     */
    public static void setContinuous(boolean continuous) {
        AppHub.getInstance().getPrefs().putBoolean(PrefConstants.APP_PREFS_NAME, "continuous_create", continuous);
    }

    public static boolean isContinuous() {
        return AppHub.getInstance().getPrefs().getBoolean(PrefConstants.APP_PREFS_NAME, "continuous_create", false);
    }

    /**
     * A tool's saved settings, kept under the tool's group name (for example its module name).
     */
    public static void putValue(String group, String key, int value) {
        AppHub.getInstance().getPrefs().putInt(group, key, value);
    }

    public static void putValue(String group, String key, float value) {
        AppHub.getInstance().getPrefs().putFloat(group, key, value);
    }

    public static void putString(String group, String key, String value) {
        AppHub.getInstance().getPrefs().putString(group, key, value);
    }

    public static int getValue(String group, String key, int defaultValue) {
        return AppHub.getInstance().getPrefs().getInt(group, key, defaultValue);
    }

    public static float getValue(String group, String key, float defaultValue) {
        return AppHub.getInstance().getPrefs().getFloat(group, key, defaultValue);
    }

    public static String getString(String group, String key, String defaultValue) {
        return AppHub.getInstance().getPrefs().getString(group, key, defaultValue);
    }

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

    /**
     * Comments and replies are note ("Text") annotations.
     */
    public static boolean isReplyType(String type) {
        return "Text".equals(type);
    }

    /**
     * Calls back with the author name the user chose before; the first time, asks for it in a
     * dialog whose buttons and cancel store the name and call back.
     */
    public static void requestName(Activity activity, NameCallback callback) {
        String name = RectConverter.getAuthorName(null);
        if (name.length() > 0) {
            callback.onNameChosen(name);
            return;
        }
        ActionDialog dialog = new ActionDialog(activity);
        dialog.getConfirmButton().setOnClickListener(new NameConfirmListener(dialog.getEditText(), callback, dialog));
        dialog.getCancelButton().setOnClickListener(new DefaultNameListener(dialog.getEditText(), callback, dialog));
        dialog.setOnCancelListener(new DefaultCancelListener(callback));
        dialog.show();
    }
}
