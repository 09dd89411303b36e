/*
 * Reacts to changes of the document's current annotation on behalf of a form filler. When the
 * selection moves to an annotation that needs neither the floating input overlay nor the
 * navigation panel, it tears those down. When the selection is cleared, it remembers the
 * annotation just left. It reads and writes the filler's shared fields (overlayAnnot, panelAnnot,
 * pendingView, overlayShown), which CloseClickListener also updates. Add, modify and remove events
 * are ignored.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.app.util.ClickThrottle;
import com.ralderia.doc.AnnotListener;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class AnnotSelectionListener implements AnnotListener {

    final com.ralderia.annot.formfiller.FormFiller FILLER;

    AnnotSelectionListener(FormFiller filler) {
        FILLER = filler;
    }

    @Override
    public void onAnnotReplaced(DM_Annot lastAnnot, DM_Annot currentAnnot) {
        // Remove the overlay once an annot that does not use it becomes current
        if (currentAnnot != null && FILLER.isOverlayTarget(FILLER.overlayAnnot) && !FILLER.isOverlayTarget(currentAnnot)) {
            if (FILLER.pendingView != null)
                FILLER.pendingView.removeCallbacks(FILLER.pendingView);
            // Pending callbacks are cancelled and the keyboard hidden before the overlay leaves
            // the root layout, so nothing keeps targeting a detached view.
            FILLER.pendingView = null;
            ClickThrottle.hideSoftInput(FILLER.overlay);
            FILLER.overlayShown = false;
            FILLER.app.getMainFrame().getRootLayout().removeView(FILLER.overlay);
            FILLER.overlayAnnot = null;
        }
        if (currentAnnot != null && FILLER.isPanelTarget(FILLER.panelAnnot) && !FILLER.isPanelTarget(currentAnnot)) {
            FILLER.navigation.getPanel().setVisibility(View.INVISIBLE);
            // The padding is reset to 0 along with hiding, matching the zero padding the
            // navigation module gives the panel when it is built.
            FILLER.navigation.getPanel().setPadding(0, 0, 0, 0);
            FILLER.panelAnnot = null;
        }
        // Both branches above need a non-null current annot, so clearing the selection never tears
        // anything down here; instead both remembered annots point to the one just left, and the
        // next replacement is compared against it.
        if (lastAnnot != null && currentAnnot == null) {
            FILLER.overlayAnnot = lastAnnot;
            FILLER.panelAnnot = lastAnnot;
        }
    }

    @Override
    public void onAnnotAdded(DM_Page page, DM_Annot annot) {
    }

    @Override
    public void onAnnotModified(DM_Page page, DM_Annot annot) {
    }

    @Override
    public void onAnnotRemoved(DM_Page page, DM_Annot annot) {
    }
}
