/*
 * Handles a tap on a list row. While browsing, it applies that saved signature and closes the
 * popup; while editing, it toggles the row's selection.
 */
package com.ralderia.module.signature;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class SignItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final SignListPopupWindow popup;

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        SignatureConfig item = (SignatureConfig)popup.signItems.get(i);
        if(item != null)
            if(!popup.editMode)
            {
                // Loads the stored bitmap, bounds and color into the item first, since onSigned
                // passes those fields; the item is marked recent before dismiss empties the list.
                popup.loadItemInfo(item);
                popup.callback.onSigned(false, item.bitmap, item.bounds, item.strokeColor);
                SignStorage.markRecent(item.title);
                popup.dismiss();
            } else
            {
                boolean flag;
                if(!item.showBorder)
                    flag = true;
                else
                    flag = false;
                item.showBorder = flag;
                ((CheckBox)view.findViewById(com.Zaltero.Mobile.PDF.R.id.rd_sign_item_cb)).setChecked(item.showBorder);
                // Recounts the selection to update the delete button and the select-all checkbox.
                popup.updateSelectionState();
            }
    }

    SignItemClickListener(SignListPopupWindow signlistpopupwindow)
    {
        popup = signlistpopupwindow;
    }
}
