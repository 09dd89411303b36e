package com.ralderia.view.dialog.common;

import android.view.View;

/**
 * Click on the back arrow (which is 0) or on a button: the back arrow closes the dialog first;
 * either is then passed to the dialog's listener.
 */
class DialogButtonClickListener implements View.OnClickListener
{
    final BaseDialog owner;
    final long which;

    DialogButtonClickListener(BaseDialog owner, long which)
    {
        this.owner = owner;
        this.which = which;
    }

    @Override
    public void onClick(View v)
    {
        if (which == 0L)
        {
            owner.dismiss();
            if (owner.listener != null)
                owner.listener.onBackClick();
        }
        else if (owner.listener != null)
        {
            owner.listener.onButtonClick(which);
        }
    }
}
