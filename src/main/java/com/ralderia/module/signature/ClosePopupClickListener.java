/*
 * Closes the saved-signature list popup when its view is clicked, which also runs the popup's own
 * clearing of cached thumbnails and items.
 */
package com.ralderia.module.signature;

import android.view.View;

class ClosePopupClickListener
    implements android.view.View.OnClickListener
{

    final SignListPopupWindow popup;

    public void onClick(View view)
    {
        popup.dismiss();
    }

    ClosePopupClickListener(SignListPopupWindow signlistpopupwindow)
    {
        popup = signlistpopupwindow;
    }
}
