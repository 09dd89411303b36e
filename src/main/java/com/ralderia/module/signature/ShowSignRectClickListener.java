/*
 * Records where the sign toolbar item sits on screen, then starts signing from that spot.
 */
package com.ralderia.module.signature;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;


class ShowSignRectClickListener implements android.view.View.OnClickListener
{

    final SignatureModule module;

    public void onClick(View view)
    {
        Rect rect = new Rect();
        // The item's visible bounds are taken in global coordinates; the anchor is stored before
        // onSignButtonClick so that call can read it.
        module.signToolItem.getView().getGlobalVisibleRect(rect);
        module.signView.anchorRect = new RectF(rect);
        module.signView.onSignButtonClick();
    }

    ShowSignRectClickListener(SignatureModule module)
    {
        this.module = module;
    }
}
