package com.ralderia.app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small static helpers: a shared click throttle, the soft keyboard, the app's date format and an
 * empty-text check.
 */
public class ClickThrottle {
    /**
     * A click within this many milliseconds of the last accepted one is dropped.
     */
    private static final long CLICK_INTERVAL = 500;
    private static long lastClickTime = 0;

    /**
     * Returns true when called again within the interval of the last accepted click. Otherwise
     * the call counts as the accepted click, its time is kept, and false is returned.
     */
    public static synchronized boolean isThrottled() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime > 0 && now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isThrottled();
    }

    public static boolean isFastClick() {
        return isThrottled();
    }

    public static boolean isBlocked() {
        return isThrottled();
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    /**
     * Focuses the view and asks for the keyboard once the view's pending layout has run, so it
     * also works on a dialog that is just being shown.
     */
    public static void showSoftInput(final View view) {
        view.requestFocus();
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * A touch that reaches the root itself, outside any child that takes it, hides the keyboard.
     */
    public static void prepareView(View root) {
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideSoftInput(v);
                }
                return false;
            }
        });
    }

    /**
     * The app's date and time format, local time to the second. A new instance each call, since
     * SimpleDateFormat is not thread-safe.
     */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    public static String formatDate(long time) {
        return getDateFormat().format(new Date(time));
    }

    /**
     * Opens the address in the app the system picks for it (a browser for a web address). A
     * context other than an activity starts the app in a new task.
     */
    public static void openUrl(Context context, String url) {
        startView(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Starts a mail to the "mailto:" address in the mail app.
     */
    public static void sendMail(Context context, String mailto) {
        startView(context, new Intent(Intent.ACTION_SENDTO, Uri.parse(mailto)));
    }

    private static void startView(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app on the device takes the address
        }
    }
}
