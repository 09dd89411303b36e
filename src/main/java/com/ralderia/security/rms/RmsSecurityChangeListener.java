/*
 * When a document's security moves to a handler other than rmsHandler, rmsHandler.onStart() is
 * called. A document with no security handler, or one already using rmsHandler, triggers nothing.
 */
package com.ralderia.security.rms;

import com.ralderia.doc.PageChangeListener;
import com.ralderia.doc.model.DM_Document;

class RmsSecurityChangeListener implements PageChangeListener {
    final RmsModule owner;

    RmsSecurityChangeListener(RmsModule module) {
        owner = module;
    }

    @Override
    public void onSecurityChanged(DM_Document document, int security) {
        if (document.getSecurityHandler() != null && document
                .getSecurityHandler() != owner.rmsHandler) {
            owner.rmsHandler.onStart();
        }
    }
}
