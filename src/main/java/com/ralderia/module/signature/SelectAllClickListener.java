/*
 * Toggles the selection of the whole list from the select-all checkbox and keeps the checkbox in
 * step.
 */
package com.ralderia.module.signature;

import android.view.View;

import java.util.Iterator;

class SelectAllClickListener
    implements android.view.View.OnClickListener
{

    final SignListPopupWindow popup;

    public void onClick(View view)
    {
        // Select all unless every item is already selected
        Iterator iterator = popup.signItems.iterator();
        do
        {
            // Reached only when no unselected item was found, so all are selected or the list is
            // empty, and everything is cleared; the loop exits early at the first unselected item,
            // which leads to selecting all.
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

    SelectAllClickListener(SignListPopupWindow signlistpopupwindow)
    {
        popup = signlistpopupwindow;
    }
}
