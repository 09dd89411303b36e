package com.ralderia.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen facts and unit conversions for the hub's context. A pad is a device whose screen size
 * class is large or above.
 */
public class AppUtil {
    private Context context;

    public AppUtil(Context context) {
        this.context = context;
    }

    private DisplayMetrics getMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    public boolean isPad() {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public boolean isTablet() {
        return isPad();
    }

    public boolean isPadLayout() {
        return isPad();
    }

    public boolean isPhone() {
        return !isPad();
    }

    public int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    /**
     * Density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public int dp2px(float dp) {
        return (int) (dp * getMetrics().density + 0.5f);
    }

    public int dpToPx(float dp) {
        return dp2px(dp);
    }

    public int toPixels(float dp) {
        return dp2px(dp);
    }

    /**
     * Pixels to density-independent pixels, rounded to the nearest whole value.
     */
    public int px2dp(float px) {
        return (int) (px / getMetrics().density + 0.5f);
    }

    public int pxToDp(float px) {
        return px2dp(px);
    }

    /**
     * Dialogs take 3/5 of the shorter screen side on pads and 9/10 of the screen width on phones.
     */
    public int getDialogWidth() {
        if (isPad()) {
            return Math.min(getScreenWidth(), getScreenHeight()) * 3 / 5;
        }
        return getScreenWidth() * 9 / 10;
    }

    /**
     * True while a network connection is up.
     */
    public boolean isOnline() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Drop-down menus are shifted 8 dp left of their anchor's left edge.
     */
    public int getDropDownOffsetX() {
        return -dp2px(8.0f);
    }
}
