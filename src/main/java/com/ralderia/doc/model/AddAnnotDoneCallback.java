/*
 * Finishes an add once the view repaint is done: it reports success with the stored page and
 * annotation, then releases the page retained before the refresh.
 */
package com.ralderia.doc.model;

class AddAnnotDoneCallback implements AnnotResultCallback {
    final DM_Page page;
    final AddAnnotCallback parent;
    AddAnnotDoneCallback(AddAnnotCallback p, DM_Page pg) {
        parent = p;
        page = pg;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page2) {
        if (parent.callback != null) {
            parent.callback.onResult(true, page, parent.annot, null);
        }
        page.release();
    }
}
