/*
 * Passes the result of adding an annotation of any type without its own branch to the AddAnnotTask
 * callback, with false as the second flag.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ShapeAddListener implements AnnotResultCallback {

    final AddAnnotTask owner;

    ShapeAddListener(AddAnnotTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        owner.callback.onResult(success, false);
    }
}
