package com.ralderia.doc;

import com.ralderia.app.common.ResultListener;
import com.ralderia.doc.model.DM_Document;

/**
 * Despite the name, this opens and closes documents as well as registering listeners;
 * DocControllerFactory backs it with a DocumentManager.
 */
public interface DocumentEventNotifier
{
    void openDocument(DocSettings docSettings, ResultListener<DM_Document, Integer, Integer> resultListener);
    void closeDocument(String filePath, ResultListener<DM_Document, Integer, Integer> resultListener);

    void addDocumentLoadListener(DocumentLoadListener listener);
    void removeDocumentLoadListener(DocumentLoadListener listener);

    void addAnnotListener(AnnotListener listener);

    void addDocumentStateListener(DocumentStateListener listener);

    void addUndoListener(UndoListener listener);

    /**
     * Takes a PageChangeListener here, not a ZoomListener.
     */
    void addPageChangeListener(PageChangeListener listener);

    void removePageChangeListener(PageChangeListener listener);

    void addDocCallback(DocCallback docCallback);

    /**
     * Lifecycle listeners hear when the reader view shows a document and when it lets it go.
     */
    void registerDocumentListener(DocumentLifecycleListener listener);

    /**
     * The document the reader view shows, or null; getDocument and getCurrentDoc return it too.
     */
    DM_Document getCurrentDocument();

    default DM_Document getDocument()
    {
        return getCurrentDocument();
    }

    default DM_Document getCurrentDoc()
    {
        return getCurrentDocument();
    }

    /**
     * The shown document as the engine's handler of tool work (handleJniEvent).
     */
    default DM_Document getModuleHandler()
    {
        return getCurrentDocument();
    }

    /**
     * registerDocumentListener, registerDocumentEventListener, registerDocumentLoadListener and
     * registerListener are further names of addDocumentLoadListener.
     */
    default void registerDocumentListener(DocumentLoadListener listener)
    {
        addDocumentLoadListener(listener);
    }

    default void registerDocumentEventListener(DocumentLoadListener listener)
    {
        addDocumentLoadListener(listener);
    }

    default void registerDocumentLoadListener(DocumentLoadListener listener)
    {
        addDocumentLoadListener(listener);
    }

    default void registerListener(DocumentLoadListener listener)
    {
        addDocumentLoadListener(listener);
    }

    default void registerPageChangeListener(PageChangeListener listener)
    {
        addPageChangeListener(listener);
    }

    default void unregisterPageChangeListener(PageChangeListener listener)
    {
        removePageChangeListener(listener);
    }
}
