/*
 * Ends form filling when its view is clicked. If an annotation is current and uses the input
 * overlay, pending callbacks are cancelled, the keyboard hidden and the overlay detached, and then
 * the selection is cleared. The navigation panel is hidden and the filler's state cleared whether
 * or not anything was selected.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.app.util.ClickThrottle;

class CloseClickListener implements View.OnClickListener {

    final com.ralderia.annot.formfiller.FormFiller       FILLER;

    CloseClickListener(FormFiller filler) {
        FILLER = filler;
    }

    @Override
    public void onClick(View v) {
        if (FILLER.docView.getDocument().getCurrentAnnot() != null) {
            if (FILLER.isOverlayTarget(FILLER.docView.getDocument().getCurrentAnnot())) {
                if (FILLER.pendingView != null)
                    FILLER.pendingView.removeCallbacks(FILLER.pendingView);
                FILLER.pendingView = null;
                ClickThrottle.hideSoftInput(FILLER.overlay);
                FILLER.overlayShown = false;
                FILLER.app.getMainFrame().getRootLayout().removeView(FILLER.overlay);
            }
            FILLER.docView.getDocument().setCurrentAnnot(null, true);
        }
        FILLER.navigation.getPanel().setVisibility(View.INVISIBLE);
        FILLER.clearState();
    }
}
