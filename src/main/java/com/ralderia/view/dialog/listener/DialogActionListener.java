package com.ralderia.view.dialog.listener;

import com.ralderia.view.dialog.common.DialogListener;

/**
 * A DialogListener told by action: a button's bit (1 cancel, 4 OK) reaches onAction, the back
 * arrow reaches onCancel.
 */
public interface DialogActionListener extends DialogListener
{
    void onAction(long action);

    default void onCancel()
    {
    }

    default void onShow()
    {
    }

    @Override
    default void onButtonClick(long which)
    {
        onAction(which);
    }

    @Override
    default void onBackClick()
    {
        onCancel();
    }
}
