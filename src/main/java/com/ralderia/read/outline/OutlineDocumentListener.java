/*
 * Each time a document opens, builds a new content view for the component. Its constructor starts
 * loading that document's outline. Closing a document does nothing here.
 */
package com.ralderia.read.outline;

import com.ralderia.doc.DocumentLifecycleListener;
import com.ralderia.doc.model.DM_Document;

class OutlineDocumentListener implements DocumentLifecycleListener {
    final OutlineComponent component;

    OutlineDocumentListener(OutlineComponent outlineComponent) {
        this.component = outlineComponent;
    }

    @Override
    public void onDocumentOpened(DM_Document dM_Document) {
        this.component.panel = new OutlineContentView(this, this.component.context, this.component.docViewHolder.getDocumentView(), this.component.toggleView);
    }

    @Override
    public void onDocumentClosed(DM_Document dM_Document) {
    }
}
