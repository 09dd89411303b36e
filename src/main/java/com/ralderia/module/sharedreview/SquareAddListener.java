/*
 * Passes the page's result for adding a square annotation to the AddAnnotTask callback, always
 * with false as the second flag.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class SquareAddListener implements AnnotResultCallback {

    final AddAnnotTask owner;

    SquareAddListener(AddAnnotTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        owner.callback.onResult(success, false);
    }
}
