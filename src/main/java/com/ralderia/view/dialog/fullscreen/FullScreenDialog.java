package com.ralderia.view.dialog.fullscreen;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.ralderia.view.dialog.common.BaseDialog;

/**
 * A dialog frame (title bar, content, bottom bar) that init spreads over the whole window.
 */
public class FullScreenDialog extends BaseDialog
{
    public FullScreenDialog(Context context, int theme, boolean fullScreen)
    {
        super(context, theme, fullScreen);
    }

    /**
     * Lays the frame over the whole window.
     */
    public void init()
    {
        dialog.setContentView(frameView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Mode 1 shows the title bar's back arrow, which closes the dialog; mode 0 hides it.
     */
    public void setMode(int mode)
    {
        setBackEnabled(mode == 1);
    }

    /**
     * Shows the title bar's buttons whose bits are set; 0 shows none.
     */
    public void setTitleMode(int buttonBits)
    {
        setButtons(buttonBits);
    }

    /**
     * Whether the back key closes the dialog.
     */
    public void setBackCancelable(boolean cancelable)
    {
        dialog.setCancelable(cancelable);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener)
    {
        dialog.setOnDismissListener(listener);
    }

    public boolean isShowing()
    {
        return dialog.isShowing();
    }
}
