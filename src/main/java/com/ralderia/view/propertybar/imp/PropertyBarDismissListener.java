/*
 * Runs when the property bar's popup closes. It forwards to any dismiss callback, restores the
 * toolbars if needsReset is set, and on phones with no active tool moves the page offset back to
 * 0. When a document is open it also clears the current annotation.
 */
package com.ralderia.view.propertybar.imp;

import android.widget.PopupWindow;

import com.ralderia.app.AppHub;

class PropertyBarDismissListener implements PopupWindow.OnDismissListener {
    final PropertyBar propertyBar;

    PropertyBarDismissListener(PropertyBar propertyBar) {
        this.propertyBar = propertyBar;
    }

    @Override
    public void onDismiss() {
        if (propertyBar.dismissCallback != null) {
            propertyBar.dismissCallback.onDismiss();
        }
        // needsReset is cleared after use, so the toolbars are restored once per time the flag is
        // set.
        if (propertyBar.needsReset) {
            AppHub.getInstance().getReaderManager().getMainFrame().showToolbars();
            propertyBar.needsReset = false;
        }
        if (!AppHub.getInstance().getUtils().isTablet() && AppHub.getInstance().getReaderManager().getDocManager().getCurrentDocument() != null) {
            // savedValue is zeroed after the offset reset, so a later dismiss skips this until it
            // is positive again.
            if (AppHub.getInstance().getReaderManager().getToolManager().getCurrentTool() == null && propertyBar.savedValue > 0.0f) {
                AppHub.getInstance().getReaderManager().getDocViewer().setPageOffset(0);
                propertyBar.savedValue = 0.0f;
            }
        }
        // The current annotation can only be cleared while a document is open.
        if (AppHub.getInstance().getReaderManager().getDocManager().getCurrentDocument() != null) {
            AppHub.getInstance().getReaderManager().getDocViewer().getDocument().setCurrentAnnot(null, true);
        }
    }
}
