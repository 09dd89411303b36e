/*
 * Gives the select-all row the same toggle as its checkbox: if any item is unselected, all become
 * selected; otherwise, including for an empty list, all are cleared and the checkbox unchecked.
 */
package com.ralderia.module.signature;

import android.view.View;

import java.util.Iterator;

class SelectAllLayoutClickListener
        implements android.view.View.OnClickListener
{

    final SignListPopupWindow popup;

    public void onClick(View view)
    {
        Iterator iterator = popup.signItems.iterator();
        do
        {
            if(!iterator.hasNext())
            {
                popup.selectAll(false);
                popup.selectAllCheckBox.setChecked(false);
                return;
            }
        } while(((SignatureConfig)iterator.next()).showBorder);
        popup.selectAll(true);
        popup.selectAllCheckBox.setChecked(true);
    }

    SelectAllLayoutClickListener(SignListPopupWindow signlistpopupwindow)
    {
        popup = signlistpopupwindow;
    }
}
