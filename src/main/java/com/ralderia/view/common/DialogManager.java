package com.ralderia.view.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short messages as toasts on the app context and closes dialogs. Messages may come from
 * any thread; they are shown on the main thread.
 */
public class DialogManager
{
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public DialogManager(Context context)
    {
        mContext = context;
    }

    public void showMessage(String message)
    {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void showMessage(int resId)
    {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    /**
     * The duration is in milliseconds; above the short toast time the long toast is used.
     */
    public void showMessage(String message, long duration)
    {
        showToast(message, duration);
    }

    public void show(String message)
    {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void show(String message, long duration)
    {
        showToast(message, duration);
    }

    public void showToast(String message)
    {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void showToast(int resId)
    {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    /**
     * The duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public void showToast(int resId, int duration)
    {
        showToast(mContext.getString(resId), duration);
    }

    public void showToast(String message, long duration)
    {
        showToast(message, duration > 2000L ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public void showToast(final String message, final int duration)
    {
        if (message == null)
            return;
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            Toast.makeText(mContext, message, duration).show();
            return;
        }
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(mContext, message, duration).show();
            }
        });
    }

    /**
     * A dialog that is not showing is left alone.
     */
    public void dismiss(Dialog dialog)
    {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
