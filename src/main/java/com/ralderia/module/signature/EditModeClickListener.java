/*
 * Switches the list popup into edit mode; the flag is set first so both the redrawn rows and the
 * toolbar buttons read the new mode.
 */
package com.ralderia.module.signature;

import android.view.View;

class EditModeClickListener
    implements android.view.View.OnClickListener
{

    final SignListPopupWindow popup;

    public void onClick(View view)
    {
        popup.editMode = true;
        popup.adapter.notifyDataSetChanged();
        popup.updateButtons(popup.editMode);
    }

    EditModeClickListener(SignListPopupWindow signlistpopupwindow)
    {
        popup = signlistpopupwindow;
    }
}
