package com.ralderia.app.core;

import com.ralderia.app.config.PrefConstants;
import com.ralderia.app.config.ValueChangeListener;
import com.ralderia.app.storage.SharedPrefs;

import java.util.ArrayList;

/**
 * The user's settings, each kept in the app's preferences file.
 */
public class Navigator {
    private final SharedPrefs prefs;
    private final ArrayList<ValueChangeListener> listeners = new ArrayList<ValueChangeListener>();
    private final ArrayList<ValueChangeListener> displayListeners = new ArrayList<ValueChangeListener>();

    public Navigator(SharedPrefs prefs) {
        this.prefs = prefs;
    }

    /**
     * The author name given to new annotations.
     */
    public void setDefaultName(String name) {
        prefs.putString(PrefConstants.APP_PREFS_NAME, "annot_author", name);
    }

    /**
     * The reviewer identity shown in shared review, "name(email)" or empty.
     */
    public void setIdentity(String identity) {
        prefs.putString(PrefConstants.APP_PREFS_NAME, "review_identity", identity);
    }

    /**
     * 0 is day mode; other values are night modes.
     */
    public int getDisplayMode() {
        return prefs.getInt(PrefConstants.APP_PREFS_NAME, "display_mode", 0);
    }

    /**
     * Stores the display mode; on a change the display mode listeners hear the old and new mode.
     */
    public void setDisplayMode(int mode) {
        int old = getDisplayMode();
        prefs.putInt(PrefConstants.APP_PREFS_NAME, "display_mode", mode);
        if (old != mode) {
            for (ValueChangeListener listener : new ArrayList<ValueChangeListener>(displayListeners)) {
                listener.onValueChanged(old, mode);
            }
        }
    }

    public void addDisplayModeListener(ValueChangeListener listener) {
        displayListeners.add(listener);
    }

    public String getCurrentUserId() {
        return prefs.getString(PrefConstants.APP_PREFS_NAME, "current_user_id", "");
    }

    public void setCurrentUserId(String userId) {
        prefs.putString(PrefConstants.APP_PREFS_NAME, "current_user_id", userId);
    }

    /**
     * A product counts as bought only once setPurchased has stored it so.
     */
    public boolean isPurchased(String sku) {
        return prefs.getBoolean(PrefConstants.APP_PREFS_NAME, "purchased_" + sku, false);
    }

    public void setPurchased(String sku, boolean purchased) {
        prefs.putBoolean(PrefConstants.APP_PREFS_NAME, "purchased_" + sku, purchased);
    }

    public void putBoolean(String key, boolean value) {
        prefs.putBoolean(PrefConstants.APP_PREFS_NAME, key, value);
    }

    /**
     * Whether links are highlighted on the pages; on by default.
     */
    public boolean isEnabled() {
        return prefs.getBoolean(PrefConstants.APP_PREFS_NAME, "link_highlight", true);
    }

    /**
     * Stores the link highlight setting and tells the listeners the old and the new value.
     */
    public void setEnabled(boolean enabled) {
        boolean old = isEnabled();
        prefs.putBoolean(PrefConstants.APP_PREFS_NAME, "link_highlight", enabled);
        for (ValueChangeListener listener : new ArrayList<ValueChangeListener>(listeners)) {
            listener.onValueChanged(old, enabled);
        }
    }

    public void addValueChangeListener(ValueChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Whether form fields may be filled; on by default.
     */
    public boolean isFormFillEnabled() {
        return prefs.getBoolean(PrefConstants.APP_PREFS_NAME, "form_fill", true);
    }

    /**
     * Whether a style edit of an annotation also becomes its tool's default style; on by default.
     */
    public boolean shouldSyncToolStyle() {
        return prefs.getBoolean(PrefConstants.APP_PREFS_NAME, "sync_tool_style", true);
    }
}
