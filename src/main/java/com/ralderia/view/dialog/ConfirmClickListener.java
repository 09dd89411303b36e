/*
 * Handles the confirm button of EncryptDialogFragment: it closes the fragment and passes the
 * fragment's encrypt flag to the callback.
 */
package com.ralderia.view.dialog;

import android.view.View;

import com.ralderia.app.util.ClickThrottle;

class ConfirmClickListener implements View.OnClickListener
{
    final EncryptDialogFragment fragment;

    ConfirmClickListener(EncryptDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // When ClickThrottle.isThrottled returns true, the click is ignored entirely.
        if (!ClickThrottle.isThrottled())
        {
            fragment.dismissAllowingStateLoss();
            if (fragment.callback != null)
            {
                fragment.callback.onConfirmed(fragment.encrypt);
            }
        }
    }
}
