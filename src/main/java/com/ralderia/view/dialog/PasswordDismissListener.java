/*
 * Click handler that closes an ActionDialog's underlying Dialog directly, bypassing
 * BaseDialog.dismiss.
 */
package com.ralderia.view.dialog;

import android.view.View;

class PasswordDismissListener implements View.OnClickListener
{
    final ActionDialog dialog;

    PasswordDismissListener(ActionDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dialog.dismiss();
    }
}
