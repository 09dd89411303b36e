/*
 * Handles the apply tap: it refreshes the tool style, then opens the property bar anchored at the
 * on-screen bounds of the anchor view.
 */
package com.ralderia.annot.textmarkup.underline;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

class UnderlineApplyClickListener implements View.OnClickListener {
    final UnderlineController owner;

    UnderlineApplyClickListener(UnderlineController underlineController) {
        owner = underlineController;
    }

    @Override
    public void onClick(View view) {
        owner.setupToolStyle();
        Rect rect = new Rect();
        // Gives the anchor's visible area in root-view coordinates.
        owner.anchorHolder.getContentView().getGlobalVisibleRect(rect);
        owner.toolbar.getMainFrame().getPropertyBar().show(new RectF(rect), true);
    }

}
