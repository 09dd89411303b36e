package com.ralderia.app.data;

import com.ralderia.app.AppHub;
import com.ralderia.app.callback.ActivityCallbackAdapter;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

/**
 * App-wide state that hears activity events after every registered listener has had them; its
 * answers are the defaults of ActivityCallbackAdapter.
 *
 * It also hears the reader's document and annotation events, after their listeners, and then
 * brings the reader's main frame in line (refresh), and tells its DocEventListeners: a document
 * shown, modified (by an annotation change or notifyDocModified) or closed.
 */
public class DataStore extends ActivityCallbackAdapter {
    private final ArrayList<DocEventListener> docEventListeners = new ArrayList<DocEventListener>();

    public void registerDocEventListener(DocEventListener listener) {
        docEventListeners.add(listener);
    }

    public void notifyDocModified(DM_Document document) {
        for (DocEventListener listener : new ArrayList<DocEventListener>(docEventListeners)) {
            listener.onDocModified(document);
        }
    }

    public void refresh() {
        AppHub.getInstance().getReaderManager().getMainFrame().update();
    }

    public void onAnnotAdded(DM_Page page, DM_Annot annot) {
        refresh();
        notifyDocModified(page.getDocument());
    }

    public void onAnnotRemoved(DM_Page page, DM_Annot annot) {
        refresh();
        notifyDocModified(page.getDocument());
    }

    public void onAnnotModified(DM_Page page, DM_Annot annot) {
        refresh();
        notifyDocModified(page.getDocument());
    }

    public void onViewChanged(DM_Document document, int errorCode, int code) {
        refresh();
        for (DocEventListener listener : new ArrayList<DocEventListener>(docEventListeners)) {
            listener.onDocOpened(document, errorCode, code);
        }
    }

    public void onViewClosed(DM_Document document, int errorCode, int code) {
        refresh();
        for (DocEventListener listener : new ArrayList<DocEventListener>(docEventListeners)) {
            listener.onDocClosed(document, errorCode, code);
        }
    }
}
