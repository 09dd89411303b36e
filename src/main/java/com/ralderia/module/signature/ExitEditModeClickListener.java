/*
 * Leaves edit mode by clearing the popup flag, then switches the toolbar buttons and the
 * select-all row back to the browsing layout.
 */
package com.ralderia.module.signature;

import android.view.View;

class ExitEditModeClickListener
    implements android.view.View.OnClickListener
{

    final SignListPopupWindow popup;

    public void onClick(View view)
    {
        popup.editMode = false;
        popup.updateButtons(popup.editMode);
    }

    ExitEditModeClickListener(SignListPopupWindow signlistpopupwindow)
    {
        popup = signlistpopupwindow;
    }
}
