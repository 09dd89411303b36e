package com.ralderia.doc;

import com.ralderia.app.common.ResultListener;
import com.ralderia.doc.model.DM_Document;

/**
 * Despite the name, this opens and closes documents as well as registering listeners;
 * DocControllerFactory backs it with a DocumentManager.
 */
public interface DocumentListener
{
    void openDocument(DocSettings docSettings, ResultListener<DM_Document, Integer, Integer> resultListener);
    void closeDocument(String filePath, ResultListener<DM_Document, Integer, Integer> resultListener);

    void addDocumentListener(DocumentLoadListener listener);
    void removeDocumentListener(DocumentLoadListener listener);

    void addAnnotListener(AnnotListener listener);

    void addPageListener(DocumentStateListener listener);

    void addUndoListener(UndoListener listener);

    /**
     * Takes a PageChangeListener here, not a ZoomListener.
     */
    void addZoomListener(PageChangeListener listener);

    void removeZoomListener(PageChangeListener listener);

    void addViewListener(DocCallback docCallback);
}
