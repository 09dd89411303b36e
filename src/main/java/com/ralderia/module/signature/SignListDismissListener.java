/*
 * Brings the main frame's toolbars back when the signature list popup closes, matching the hide
 * done when it opened.
 */
package com.ralderia.module.signature;

import com.ralderia.app.AppHub;

final class SignListDismissListener
    implements android.widget.PopupWindow.OnDismissListener
{

    public void onDismiss()
    {
        AppHub.getInstance().getReaderManager().getMainFrame().showToolbars();
    }

    SignListDismissListener()
    {
    }
}
