/*
 * Keeps the list of documents opened through it and sends document, view, page, zoom, annotation
 * and undo events to separate listener lists. openDocument and closeDocument hand the work to a
 * view-side factory taken from the reader and pass an OpenCallback or CloseCallback. Those
 * callbacks report back through notifyViewChanged or notifyViewClosed, and a failed open drops the
 * document from the list. Some notify methods also forward the event to the app-wide data store
 * after the listeners have run. The lists are plain ArrayLists iterated directly, so a listener
 * must not add or remove listeners from inside a callback, or the loop throws
 * ConcurrentModificationException.
 */
package com.ralderia.doc.manager;

import com.ralderia.app.AppHub;
import com.ralderia.app.common.ResultListener;
import com.ralderia.doc.AnnotListener;
import com.ralderia.doc.DocCallback;
import com.ralderia.doc.DocSettings;
import com.ralderia.doc.DocumentEventNotifier;
import com.ralderia.doc.DocumentLifecycleListener;
import com.ralderia.doc.DocumentLoadListener;
import com.ralderia.doc.DocumentStateListener;
import com.ralderia.doc.PageChangeListener;
import com.ralderia.doc.UndoListener;
import com.ralderia.doc.view.DocumentFactory;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.IDM_UndoItem;
import com.ralderia.read.ReadModule;

import java.util.ArrayList;
import java.util.Iterator;

public class DocumentManager implements DocumentEventNotifier {

    /**
     * Null until the first openDocument. closeDocument uses it without a check, which works
     * because documents only gains entries after the factory has been fetched.
     */
    DocumentFactory documentFactory;
    /**
     * Documents opened through this manager: added once the factory returns from an open, removed
     * on a failed open or when a close is requested.
     */
    ArrayList<DM_Document> documents = new ArrayList();
    /**
     * Receives loading, will-close, view-changed and view-closed events.
     */
    ArrayList<DocumentLoadListener> documentListeners;
    ArrayList<DocCallback> viewListeners;
    /**
     * Receives closing and page-change events.
     */
    ArrayList<DocumentStateListener> pageListeners;
    /**
     * Receives only zoom changes.
     */
    ArrayList<PageChangeListener> zoomListeners;
    ArrayList<AnnotListener> annotListeners;
    /**
     * Receives undo events and also the saved and closed notifications.
     */
    ArrayList<UndoListener> undoListeners;
    ReadModule reader;

    public DocumentManager(ReadModule readModule) {
        this.documentListeners = new ArrayList();
        this.viewListeners = new ArrayList();
        this.pageListeners = new ArrayList();
        this.zoomListeners = new ArrayList();
        this.annotListeners = new ArrayList();
        this.undoListeners = new ArrayList();
        this.reader = readModule;
    }

    /**
     * Linear search that returns the first document whose descriptor's filePath equals path, or
     * null if none matches.
     */
    public DM_Document findDocument(String path) {
        DM_Document found = null;
        Iterator it = this.documents.iterator();
        while (it.hasNext()) {
            DM_Document next = (DM_Document) it.next();
            // A null path never matches, since equals(null) is false. A document whose descriptor
            // is null throws NullPointerException here.
            if (next.getFileDescriptor().filePath.equals(path)) {
                found = next;
                break;
            }
        }
        return found;
    }

    @Override
    public void openDocument(DocSettings settings, ResultListener<DM_Document, Integer, Integer> resultListener) {
        if (this.documentFactory == null) {
            // The viewer is cast to DocumentFactory, so a viewer of any other type throws
            // ClassCastException. It is fetched once and then reused.
            this.documentFactory = (DocumentFactory) this.reader.getViewer();
        }
        // Load listeners hear onDocumentLoading before the factory starts, so it always comes
        // before any OpenCallback result.
        notifyDocumentsLoading(settings);
        DM_Document document = this.documentFactory.openDocument(settings, new OpenCallback(this, resultListener));
        // The document is listed as soon as the factory returns it. OpenCallback removes it again
        // if the open fails.
        this.documents.add(document);
    }

    /**
     * The document the reader view shows; none before the first open.
     */
    @Override
    public DM_Document getCurrentDocument() {
        return this.documentFactory != null ? this.documentFactory.getDocument() : null;
    }

    /**
     * Lifecycle listeners are the reader view's: it opens and closes what it shows.
     */
    @Override
    public void registerDocumentListener(DocumentLifecycleListener documentLifecycleListener) {
        this.reader.getDocumentView().addLifecycleListener(documentLifecycleListener);
    }

    @Override
    public void addAnnotListener(AnnotListener annotListener) {
        this.annotListeners.add(annotListener);
    }

    @Override
    public void addDocumentLoadListener(DocumentLoadListener documentLoadListener) {
        this.documentListeners.add(documentLoadListener);
    }

    @Override
    public void addDocumentStateListener(DocumentStateListener documentStateListener) {
        this.pageListeners.add(documentStateListener);
    }

    @Override
    public void addDocCallback(DocCallback docCallback) {
        this.viewListeners.add(docCallback);
    }

    @Override
    public void addPageChangeListener(PageChangeListener pageChangeListener) {
        this.zoomListeners.add(pageChangeListener);
    }

    @Override
    public void addUndoListener(UndoListener undoListener) {
        this.undoListeners.add(undoListener);
    }

    /**
     * Listeners run first, then the data store sees the same addition.
     */
    public void notifyAnnotAdded(DM_Page page, DM_Annot annot) {
        Iterator it = this.annotListeners.iterator();
        while (it.hasNext()) {
            ((AnnotListener) it.next()).onAnnotAdded(page, annot);
        }
        AppHub.getInstance().getDataStore().onAnnotAdded(page, annot);
    }

    public void notifyAnnotRemoved(DM_Page page, DM_Annot annot) {
        Iterator it = this.annotListeners.iterator();
        while (it.hasNext()) {
            ((AnnotListener) it.next()).onAnnotRemoved(page, annot);
        }
        AppHub.getInstance().getDataStore().onAnnotRemoved(page, annot);
    }

    /**
     * Unlike add, remove and modify, a replacement goes only to the listeners and is not sent to
     * the data store.
     */
    public void notifyAnnotReplaced(DM_Annot annot, DM_Annot annot2) {
        Iterator it = this.annotListeners.iterator();
        while (it.hasNext()) {
            ((AnnotListener) it.next()).onAnnotReplaced(annot, annot2);
        }
    }

    public void notifyAnnotModified(DM_Page page, DM_Annot annot) {
        Iterator it = this.annotListeners.iterator();
        while (it.hasNext()) {
            ((AnnotListener) it.next()).onAnnotModified(page, annot);
        }
        AppHub.getInstance().getDataStore().onAnnotModified(page, annot);
    }

    public void notifyUndoAdded(DM_Document document, IDM_UndoItem item) {
        Iterator it = this.undoListeners.iterator();
        while (it.hasNext()) {
            ((UndoListener) it.next()).onUndoAdded(document, item);
        }
        // the main frame's undo item follows
        AppHub.getInstance().getDataStore().refresh();
    }

    public void notifyUndoRemoved(DM_Document document, IDM_UndoItem item) {
        Iterator it = this.undoListeners.iterator();
        while (it.hasNext()) {
            ((UndoListener) it.next()).onUndoRemoved(document, item);
        }
    }

    /**
     * Goes to the load listeners, while notifyDocumentClosing goes to the state listeners and
     * notifyDocumentClosed goes to the undo listeners.
     */
    public void notifyDocumentWillClose(DM_Document document) {
        Iterator it = this.documentListeners.iterator();
        while (it.hasNext()) {
            ((DocumentLoadListener) it.next()).onDocumentWillClose(document);
        }
    }

    /**
     * Saved events go to the undo listeners, not the load listeners.
     */
    public void notifyDocumentSaved(DM_Document document) {
        Iterator it = this.undoListeners.iterator();
        while (it.hasNext()) {
            ((UndoListener) it.next()).onDocumentSaved(document);
        }
    }

    /**
     * Called by both openDocument and closeDocument, so load listeners also get onDocumentLoading
     * when a document is being closed.
     */
    public void notifyDocumentsLoading(DocSettings settings) {
        Iterator it = this.documentListeners.iterator();
        while (it.hasNext()) {
            ((DocumentLoadListener) it.next()).onDocumentLoading(settings);
        }
    }

    /**
     * Reached from OpenCallback after a successful open, with the factory's result codes unboxed.
     */
    public void notifyViewChanged(DM_Document document, int code, int subCode) {
        Iterator it = this.documentListeners.iterator();
        while (it.hasNext()) {
            ((DocumentLoadListener) it.next()).onViewChanged(document, code, subCode);
        }
        AppHub.getInstance().getDataStore().onViewChanged(document, code, subCode);
    }

    /**
     * Reached from CloseCallback once the factory reports the close.
     */
    public void notifyViewClosed(DM_Document document, int code, int subCode) {
        Iterator it = this.documentListeners.iterator();
        while (it.hasNext()) {
            ((DocumentLoadListener) it.next()).onViewClosed(document, code, subCode);
        }
        AppHub.getInstance().getDataStore().onViewClosed(document, code, subCode);
    }

    public void notifyDocumentClosing(DM_Document document) {
        Iterator it = this.pageListeners.iterator();
        while (it.hasNext()) {
            ((DocumentStateListener) it.next()).onDocumentClosing(document);
        }
    }

    public void notifyDocumentClosed(DM_Document document) {
        Iterator it = this.undoListeners.iterator();
        while (it.hasNext()) {
            ((UndoListener) it.next()).onDocumentClosed(document);
        }
    }

    /**
     * The int is passed to each listener unchanged.
     */
    public void notifyPageChanged(DM_Document document, int i) {
        Iterator it = this.pageListeners.iterator();
        while (it.hasNext()) {
            ((DocumentStateListener) it.next()).onPageChanged(document, i);
        }
    }

    public void notifyUndoCommitted(DM_Document document, IDM_UndoItem item) {
        Iterator it = this.undoListeners.iterator();
        while (it.hasNext()) {
            ((UndoListener) it.next()).onUndoCommitted(document, item);
        }
    }

    public void notifyUndoRedone(DM_Document document, IDM_UndoItem item) {
        Iterator it = this.undoListeners.iterator();
        while (it.hasNext()) {
            ((UndoListener) it.next()).onUndoRedone(document, item);
        }
    }

    public void notifyUndoStarted(DM_Document document, IDM_UndoItem item) {
        Iterator it = this.undoListeners.iterator();
        while (it.hasNext()) {
            ((UndoListener) it.next()).onUndoStarted(document, item);
        }
    }

    public void notifyUndoFinished(DM_Document document, IDM_UndoItem item) {
        Iterator it = this.undoListeners.iterator();
        while (it.hasNext()) {
            ((UndoListener) it.next()).onUndoFinished(document, item);
        }
    }

    /**
     * Only the zoom list is told; the int goes through unchanged.
     */
    public void notifyZoomChanged(DM_Document document, int i) {
        Iterator it = this.zoomListeners.iterator();
        while (it.hasNext()) {
            ((PageChangeListener) it.next()).onZoomChanged(document, i);
        }
    }

    @Override
    public void closeDocument(String path, ResultListener<DM_Document, Integer, Integer> resultListener) {
        DM_Document found = findDocument(path);
        // An unknown path reports failure to the listener, if there is one, with both codes 0, and
        // changes nothing.
        if (found == null) {
            if (resultListener != null) {
                resultListener.onResult(false, null, Integer.valueOf(0), Integer.valueOf(0));
                return;
            }
            return;
        }
        // The settings are taken from the factory as a whole and are not looked up for the path
        // being closed.
        DocSettings settings = this.documentFactory.getSettings();
        notifyDocumentsLoading(settings);
        this.documentFactory.closeDocument(path, new CloseCallback(this, resultListener));
        // The entry is removed right after the close is requested, without waiting for
        // CloseCallback to report.
        this.documents.remove(found);
    }

    @Override
    public void removeDocumentLoadListener(DocumentLoadListener documentLoadListener) {
        // Removing a listener that was never added leaves the list unchanged.
        this.documentListeners.remove(documentLoadListener);
    }

    @Override
    public void removePageChangeListener(PageChangeListener pageChangeListener) {
        this.zoomListeners.remove(pageChangeListener);
    }
}
