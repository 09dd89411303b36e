/*
 * Passes the result of adding a freetext annotation that has a callout to the AddAnnotTask
 * callback, always with false as the second flag.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class FreeTextCalloutAddListener implements AnnotResultCallback {

    final AddAnnotTask owner;

    FreeTextCalloutAddListener(AddAnnotTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        owner.callback.onResult(success, false);
    }
}
