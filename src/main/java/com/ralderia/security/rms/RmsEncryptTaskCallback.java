/*
 * After the document's security has been removed successfully, hands over to
 * rmsHandler.onDocumentClosed(0). Progress reports are ignored, and a failed removal leads to no
 * further step.
 */
package com.ralderia.security.rms;

import com.ralderia.app.common.ResultListener;

class RmsEncryptTaskCallback implements ResultListener<Void, Void, Void> {
    final RmsEncryptClickListener parent;

    RmsEncryptTaskCallback(RmsEncryptClickListener outer) {
        parent = outer;
    }

    @Override
    public void onProgress(long value) {

    }

    @Override
    public void onResult(boolean success, Void data1, Void data2, Void data3) {
        if (success) {
            parent.parent.owner.rmsHandler.onDocumentClosed(0);
        }
    }
}
