/*
 * Creates and shows the saved-signature list popup over the main frame's content view, hides the
 * toolbars while it is open, and installs a dismiss listener that brings them back.
 */
package com.ralderia.module.signature;

import android.graphics.RectF;
import android.view.View;

import com.ralderia.app.AppHub;

class SignListPopupLauncher {

    static void showSignList(SignatureCallback callback)
    {
        SignListPopupWindow popupwindow = new SignListPopupWindow(View.inflate(AppHub.getInstance().getReaderManager().getMainFrame().getActivity(), com.Zaltero.Mobile.PDF.R.layout._30500_rd_sign_list, null), callback);
        popupwindow.showAtLocation(AppHub.getInstance().getReaderManager().getMainFrame().getContentView(), 5, 0, 0);
        AppHub.getInstance().getReaderManager().getMainFrame().hideToolbars();
        // The listener is attached after showing, so it covers every later dismissal.
        popupwindow.setOnDismissListener(new SignListDismissListener());
    }

    /**
     * Same as showSignList, but on dismiss the property bar is also shown again at the given
     * rectangle.
     */
    static void showSignListAt(SignatureCallback callback, RectF rectf)
    {
        SignListPopupWindow popupwindow = new SignListPopupWindow(View.inflate(AppHub.getInstance().getReaderManager().getMainFrame().getActivity(), com.Zaltero.Mobile.PDF.R.layout._30500_rd_sign_list, null), callback);
        popupwindow.showAtLocation(AppHub.getInstance().getReaderManager().getMainFrame().getContentView(), 5, 0, 0);
        AppHub.getInstance().getReaderManager().getMainFrame().hideToolbars();
        popupwindow.setOnDismissListener(new SignListRectDismissListener(rectf));
    }
}
