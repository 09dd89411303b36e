/*
 * Result callback that ignores every outcome; refreshUndoRectsWithField passes one to each
 * renderRect call.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

final class NoOpAnnotCallback implements AnnotResultCallback {
    @Override
    public void onResult(DM_Event e, boolean success, DM_Page page) {
    }
}
