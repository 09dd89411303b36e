/*
 * Completion callback for a document close: it clears the view's current document and settings,
 * passes the outcome to the caller's listener if one was given, and then tells the manager's load
 * listeners and the data store that the view closed.
 */
package com.ralderia.doc.manager;

import com.ralderia.app.common.BaseListener;
import com.ralderia.app.common.ResultListener;
import com.ralderia.doc.ViewState;
import com.ralderia.doc.model.DM_Document;

class CloseCallback extends BaseListener<DM_Document, Integer, Integer> {
    final DocumentManager manager;
    final ResultListener listener;

    CloseCallback(DocumentManager documentManager, ResultListener resultListener) {
        this.manager = documentManager;
        this.listener = resultListener;
    }

    @Override
    public void onResult(boolean success, DM_Document document, Integer code, Integer subCode) {
        this.manager.documentFactory.setDocument((DM_Document) null, (ViewState) null);
        if (this.listener != null) {
            this.listener.onResult(success, document, code, subCode);
        }
        // The codes are unboxed here, so a null code throws NullPointerException after the
        // caller's listener has already run.
        this.manager.notifyViewClosed(document, code.intValue(), subCode.intValue());
    }
}
