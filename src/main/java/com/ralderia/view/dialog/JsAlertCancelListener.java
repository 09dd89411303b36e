/*
 * Closes a JsAlertDialog's underlying Dialog directly, not through BaseDialog.dismiss and AppHub's
 * commands.
 */
package com.ralderia.view.dialog;

import android.view.View;

class JsAlertCancelListener implements View.OnClickListener
{
    final JsAlertDialog dialog;

    JsAlertCancelListener(JsAlertDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dialog.dismiss();
    }
}
