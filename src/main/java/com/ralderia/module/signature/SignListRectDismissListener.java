/*
 * When the signature list popup closes, restores the main toolbars and then shows the property bar
 * again at the rectangle given at construction.
 */
package com.ralderia.module.signature;

import android.graphics.RectF;

import com.ralderia.app.AppHub;

final class SignListRectDismissListener implements android.widget.PopupWindow.OnDismissListener
{

    final RectF anchorRect;

    public void onDismiss()
    {
        AppHub.getInstance().getReaderManager().getMainFrame().showToolbars();
        AppHub.getInstance().getReaderManager().getMainFrame().getPropertyBar().show(anchorRect, false);
    }

    SignListRectDismissListener(RectF rectf)
    {
        anchorRect = rectf;
    }
}
