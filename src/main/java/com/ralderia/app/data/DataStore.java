package com.ralderia.app.data;

import com.ralderia.app.AppHub;
import com.ralderia.app.callback.ActivityCallbackAdapter;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;

/**
 * App-wide state that hears activity events after every registered listener has had them; its
 * answers are the defaults of ActivityCallbackAdapter.
 *
 * It also hears the reader's document and annotation events, after their listeners, and then
 * brings the reader's main frame in line (refresh).
 */
public class DataStore extends ActivityCallbackAdapter {
    public void refresh() {
        AppHub.getInstance().getReaderManager().getMainFrame().update();
    }

    public void onAnnotAdded(DM_Page page, DM_Annot annot) {
        refresh();
    }

    public void onAnnotRemoved(DM_Page page, DM_Annot annot) {
        refresh();
    }

    public void onAnnotModified(DM_Page page, DM_Annot annot) {
        refresh();
    }

    public void onViewChanged(DM_Document document, int errorCode, int code) {
        refresh();
    }

    public void onViewClosed(DM_Document document, int errorCode, int code) {
        refresh();
    }
}
