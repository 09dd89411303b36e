/*
 * Completion callback for a document open. It passes the outcome to the caller's listener if one
 * was given, with the document hidden on failure. It then either announces the new view through
 * the manager or removes the failed document from the manager's list.
 */
package com.ralderia.doc.manager;

import com.ralderia.app.common.BaseListener;
import com.ralderia.app.common.ResultListener;
import com.ralderia.doc.model.DM_Document;

class OpenCallback extends BaseListener<DM_Document, Integer, Integer> {
    final ResultListener listener;
    final DocumentManager manager;

    OpenCallback(DocumentManager documentManager, ResultListener resultListener) {
        this.manager = documentManager;
        this.listener = resultListener;
    }

    @Override
    public void onResult(boolean success, DM_Document document, Integer code, Integer subCode) {
        if (this.listener != null) {
            ResultListener resultListener = this.listener;
            boolean reported = success;
            // A failed open reports a null document, so callers never receive a half-opened one.
            DM_Document reportedDocument = null;
            if (success) {
                reportedDocument = document;
            }
            resultListener.onResult(reported, reportedDocument, code, subCode);
        }
        if (success) {
            this.manager.notifyViewChanged(document, code.intValue(), subCode.intValue());
            return;
        }
        // If the document is absent or null, the remove just returns false.
        this.manager.documents.remove(document);
    }
}
