/*
 * Keeps the form-filling session in step with the document lifecycle. On a successful load it
 * hides the navigation panel, works out whether filling is allowed, sends that flag to the
 * "Widget" annotation handler and refreshes session state. On close, the filler is shut only if it
 * is the current tool handler; on a successful unload it is shut whatever the handler.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.app.AppHub;
import com.ralderia.app.common.AppParams;
import com.ralderia.doc.DocSettings;
import com.ralderia.doc.DocumentLoadListener;
import com.ralderia.doc.model.DM_Document;

class DocEventListener implements DocumentLoadListener {

    final FormFillerSession        SESSION;

    DocEventListener(FormFillerSession session) {
        SESSION = session;
    }

    @Override
    public void onSettingsLoaded(DocSettings settings) {
    }

    @Override
    public void onDocumentClosed(DM_Document doc) {
        if (SESSION.app.getToolManager().getCurrentHandler() == SESSION.filler) {
            SESSION.docView.getDocument().setCurrentAnnot(null, true);
            SESSION.filler.close();
        }
    }

    @Override
    public void onDocumentLoaded(DM_Document doc, int errCode, int percent) {
        // A non-zero error code leaves everything untouched, including canFill from any earlier
        // load.
        if (errCode == 0) {
            SESSION.filler.navigation.getPanel().setVisibility(View.INVISIBLE);
            // Filling needs both the navigator setting and the document's own permission; either
            // one being false makes canFill false.
            SESSION.canFill = AppHub.getInstance().getNavigator().isFormFillEnabled() && doc.canFillForm();

            FF_Event event = new FF_Event();
            event.mType = 46;

            event.mDatas = new AppParams();
            // The flag travels under key 1 of the event params, so the handler receives the same
            // value the session keeps.
            event.mDatas.setValue(1, SESSION.canFill);
            SESSION.docView.getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, "Widget", event, null);

            // refreshState runs after canFill is set and sent, so it sees the new value.
            SESSION.refreshState();
        }
    }

    @Override
    public void onDocumentUnloaded(DM_Document doc, int errCode, int percent) {
        if (errCode == 0) {
            SESSION.filler.close();
        }
    }
}
