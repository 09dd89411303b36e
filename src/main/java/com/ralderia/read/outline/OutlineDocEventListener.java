/*
 * Reacts only to document modification: the cached outline items are dropped and the panel's state
 * is reset to 0. The other document events are ignored.
 */
package com.ralderia.read.outline;

import com.ralderia.doc.DocSettings;
import com.ralderia.doc.DocumentLoadListener;
import com.ralderia.doc.model.DM_Document;

class OutlineDocEventListener implements DocumentLoadListener {
    final OutlineComponent component;

    OutlineDocEventListener(OutlineComponent outlineComponent) {
        this.component = outlineComponent;
    }

    @Override
    public void onDocumentWillModify(DM_Document dM_Document, int i, int i2) {
    }

    @Override
    public void onDocumentModified(DM_Document dM_Document, int i, int i2) {
        if (this.component.outlineItems != null) {
            this.component.outlineItems.clear();
            // setState only stores the value; the views change the next time updateState runs.
            this.component.panel.setState(0);
        }
    }

    @Override
    public void onDocumentUpdated(DM_Document dM_Document) {
    }

    @Override
    public void onSettingsChanged(DocSettings docSettings) {
    }
}
