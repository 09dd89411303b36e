/*
 * Replaces an existing annotation on a loaded page. onResult builds a fresh annotation object of
 * the class that matches config.type and passes it to page.modifyAnnot together with
 * config.annotId. Each type group has its own result listener, and the mapping from type to class
 * is the same one AddAnnotTask uses.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.app.common.ResultListener;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs once the page has loaded and replaces the annotation identified by config.annotId. Unlike
 * the add task, there is no replyTo lookup first.
 */
class ModifyAnnotTask implements ResultListener<DM_Page, Void, Void> {

    final ResultCallback callback;
    final AnnotConfig config;
    final ReviewSession session;

    ModifyAnnotTask(ReviewSession session, ResultCallback callback, AnnotConfig config) {
        this.session = session;
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void onProgress(long progress) {
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void reason, Void info) {
        // A failed page load is reported as (false, false), and no modification is attempted.
        if (!success) {
            callback.onResult(success, false);
        } else if (config.type.equals("line")) {
            // Only the line branch uses ModifyAnnotListener; every other branch gets one of
            // ReviewStateListener1 to ReviewStateListener10, built with this task.
            page.modifyAnnot(config.annotId, new LineAnnot(session, config), false, new ModifyAnnotListener(this));
        } else if (config.type.equals("highlight")) {
            page.modifyAnnot(config.annotId, new TextMarkupAnnot(session, config), false, new ReviewStateListener1(this));
        } else if (config.type.equals("underline")) {
            page.modifyAnnot(config.annotId, new TextMarkupAnnot(session, config), false, new ReviewStateListener2(this));
        } else if (config.type.equals("strikeout")) {
            page.modifyAnnot(config.annotId, new TextMarkupAnnot(session, config), false, new ReviewStateListener3(this));
        } else if (config.type.equals("squiggly")) {
            page.modifyAnnot(config.annotId, new TextMarkupAnnot(session, config), false, new ReviewStateListener4(this));
        } else if (config.type.equals("text")) {
            page.modifyAnnot(config.annotId, new TextAnnot(session, config), false, new ReviewStateListener5(this));
        } else if (config.type.equals("ink")) {
            page.modifyAnnot(config.annotId, new InkAnnot(session, config), false, new ReviewStateListener6(this));
        } else if (config.type.equals("freetext") && config.callout == null) {
            page.modifyAnnot(config.annotId, new TypewriterAnnot(session, config), false, new ReviewStateListener7(this));
        } else if (config.type.equals("freetext") && config.callout != null) {
            page.modifyAnnot(config.annotId, new FreeTextCalloutAnnot(session, config), false, new ReviewStateListener8(this));
        } else if (config.type.equals("circle") || config.type.equals("square")) {
            // Circle and square share one branch and one listener here, whereas AddAnnotTask gives
            // each its own listener.
            page.modifyAnnot(config.annotId, new ShareAnnotBase(session, config), false, new ReviewStateListener9(this));
        } else {
            // Every unmatched type string falls back to a plain ShareAnnotBase.
            page.modifyAnnot(config.annotId, new ShareAnnotBase(session, config), false, new ReviewStateListener10(this));
        }
    }
}
