package com.ralderia.app.util;

import android.content.Context;

import com.ralderia.app.AppHub;

/**
 * Looks resources up by type and name in the app's package. Every lookup falls back to the id the
 * caller passes when there is no context or no resource of that name.
 */
public class AppResource {

    /**
     * Resource type names, as getIdentifier takes them.
     */
    public static final class R2 {
        public static final String drawable = "drawable";
        public static final String id = "id";
        public static final String dimen = "dimen";
        public static final String string = "string";
        public static final String layout = "layout";
        public static final String color = "color";
    }

    public static int getResourceId(String type, String name, int defaultId) {
        Context context = AppHub.getInstance().getContext();
        if (context == null || name == null) {
            return defaultId;
        }
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id == 0 ? defaultId : id;
    }

    public static int getIdentifier(String type, String name, int defaultId) {
        return getResourceId(type, name, defaultId);
    }

    public static int getResId(String type, String name, int defaultId) {
        return getResourceId(type, name, defaultId);
    }

    public static int getId(String type, String name, int defaultId) {
        return getResourceId(type, name, defaultId);
    }

    public static int getResource(String type, String name, int defaultId) {
        return getResourceId(type, name, defaultId);
    }

    /**
     * The string of that name in the given context; with no context, the hub's context is used.
     */
    public static String getString(Context context, String name, int defaultId) {
        if (context == null) {
            context = AppHub.getInstance().getContext();
        }
        return context.getString(getResourceId(R2.string, name, defaultId));
    }

    public static String getString(String name, int defaultId) {
        return getString(AppHub.getInstance().getContext(), name, defaultId);
    }

    public static String getStringForContext(Context context, String name, int defaultId) {
        return getString(context, name, defaultId);
    }

    /**
     * The dimension of that name in pixels (rounded down as getDimensionPixelOffset does).
     */
    public static int getDimension(String name, int defaultId) {
        Context context = AppHub.getInstance().getContext();
        return context.getResources().getDimensionPixelOffset(getResourceId(R2.dimen, name, defaultId));
    }
}
