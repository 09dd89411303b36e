/*
 * Forwards a successful line-annotation modification to the ModifyAnnotTask callback as (true,
 * false); a failed one produces no callback.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ModifyAnnotListener implements AnnotResultCallback {

    final ModifyAnnotTask owner;

    ModifyAnnotListener(ModifyAnnotTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (success)
            owner.callback.onResult(success, false);
    }
}
