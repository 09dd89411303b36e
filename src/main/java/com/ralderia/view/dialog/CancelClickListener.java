/*
 * Handles the cancel button of EncryptDialogFragment: it closes the fragment, then reports the
 * cancellation itself, because dismissing does not run the fragment's onCancel.
 */
package com.ralderia.view.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final EncryptDialogFragment fragment;

    CancelClickListener(EncryptDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.dismissAllowingStateLoss();
        if (fragment.callback != null)
        {
            fragment.callback.onCancelled();
        }
    }
}
