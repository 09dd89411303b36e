package com.ralderia.security.pubkey;

import com.ralderia.app.AppHub;
import com.ralderia.doc.DocSettings;
import com.ralderia.doc.model.DM_Event;

/**
 * The certificate security event; with a new path, the document's descriptor moves to it once the
 * engine has written the file there.
 */
class PubkeyReloadEvent extends DM_Event {
    final String newFilePath;

    PubkeyReloadEvent(String path) {
        newFilePath = path;
    }

    @Override
    public boolean isModifySecurity() {
        return true;
    }

    @Override
    public DocSettings reloadFileDescriptor() {
        if (newFilePath == null)
            return null;
        DocSettings fileDesc = AppHub.getInstance().getReaderManager().getDocManager().getDocument().getFileDescriptor();
        fileDesc.filePath = newFilePath;
        fileDesc.fileName = newFilePath;
        return fileDesc;
    }
}
