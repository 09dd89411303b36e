/*
 * Wraps an android Dialog around a layout inflated once at construction, and keeps the dialog, its
 * root view and its title view in protected fields for subclasses to fill in and wire. The layout
 * is set at the given width, or at AppHub's dialog width, with its height wrapping the content.
 * The dialog cancels when touched outside. Showing and dismissing go through AppHub's commands
 * rather than straight to the Dialog.
 */
package com.ralderia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.view.common.UIMarqueeTextView;

public class BaseDialog
{
    protected Dialog dialog;
    protected View contentView;
    protected UIMarqueeTextView titleView;

    /**
     * The width comes from AppHub's utilities. The constructor is package-private, so only classes
     * in this package can call it or subclass with it.
     */
    BaseDialog(Context context, int layout, int theme)
    {
        dialog = new Dialog(context, theme);
        contentView = View.inflate(context, layout, null);
        // This stays null if the layout has no fx_dialog_title view, and both setTitle methods
        // then fail.
        titleView = (UIMarqueeTextView) contentView.findViewById(R.id.fx_dialog_title);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(AppHub.getInstance().getUtils().getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        ClickThrottle.prepareView(contentView);
    }

    BaseDialog(Context context, int layout, int theme, int width)
    {
        dialog = new Dialog(context, theme);
        contentView = View.inflate(context, layout, null);
        titleView = (UIMarqueeTextView) contentView.findViewById(R.id.fx_dialog_title);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        ClickThrottle.prepareView(contentView);
    }

    public Dialog getDialog()
    {
        return dialog;
    }

    public void setTitle(int resId)
    {
        titleView.setText(resId);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener)
    {
        dialog.setOnCancelListener(onCancelListener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener)
    {
        dialog.setOnDismissListener(onDismissListener);
    }

    /**
     * A null title leaves the current text unchanged.
     */
    public void setTitle(String title)
    {
        if (title != null)
            titleView.setText(title);
    }

    public void show()
    {
        AppHub.getInstance().getCommands().showDialog(dialog, null);
    }

    public void dismiss()
    {
        AppHub.getInstance().getCommands().dismissDialog(dialog);
    }
}
