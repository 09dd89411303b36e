/*
 * Adds a shared-review annotation to a page once that page has loaded. onResult picks the
 * annotation class and a per-type listener from config.type and hands both to page.addAnnot. Each
 * listener then passes the add result to the stored ResultCallback as a pair of booleans. The
 * config's replyTo is checked against the page before anything is added.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.app.common.ResultListener;
import com.ralderia.doc.model.DM_Page;

class AddAnnotTask implements ResultListener<DM_Page, Void, Void> {

    final AnnotConfig config;
    final ResultCallback callback;
    final ReviewSession session;

    AddAnnotTask(ReviewSession session, ResultCallback callback, AnnotConfig config) {
        this.session = session;
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void onProgress(long progress) {
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void reason, Void info) {
        // A failed page load is passed on as (false, false) without touching the page. After a
        // successful load, a null or empty replyTo adds a top-level annotation. A non-empty
        // replyTo is added only when page.getAnnot finds that annotation. Otherwise the skip is
        // reported as (true, true), the only path here whose second flag is true.
        if (!success) {
            this.callback.onResult(success, false);
        } else if (config.replyTo == null || config.replyTo.length() <= 0 || page.getAnnot(config.replyTo) != null) {
            if (config.type.equals("line")) {
                page.addAnnot(new LineAnnot(session, config), false, new LineAddListener(this));
            } else if (config.type.equals("highlight")) {
                page.addAnnot(new TextMarkupAnnot(session, config), false, new HighlightAddListener(this));
            } else if (config.type.equals("underline")) {
                page.addAnnot(new TextMarkupAnnot(session, config), false, new UnderlineAddListener(this));
            } else if (config.type.equals("strikeout")) {
                page.addAnnot(new TextMarkupAnnot(session, config), false, new StrikeoutAddListener(this));
            } else if (config.type.equals("squiggly")) {
                page.addAnnot(new TextMarkupAnnot(session, config), false, new SquigglyAddListener(this));
            } else if (config.type.equals("text")) {
                page.addAnnot(new TextAnnot(session, config), false, new TextAddListener(this));
            } else if (config.type.equals("ink")) {
                page.addAnnot(new InkAnnot(session, config), false, new InkAddListener(this));
            } else if (config.type.equals("freetext") && config.callout == null) {
                // freetext splits on callout: without one it becomes a TypewriterAnnot, with one a
                // FreeTextCalloutAnnot, each with its own listener.
                page.addAnnot(new TypewriterAnnot(session, config), false, new FreeTextAddListener(this));
            } else if (config.type.equals("freetext") && config.callout != null) {
                page.addAnnot(new FreeTextCalloutAnnot(session, config), false, new FreeTextCalloutAddListener(this));
            } else if (config.type.equals("circle")) {
                page.addAnnot(new ShareAnnotBase(session, config), false, new CircleAddListener(this));
            } else if (config.type.equals("square")) {
                page.addAnnot(new ShareAnnotBase(session, config), false, new SquareAddListener(this));
            } else {
                // Any type string not matched above gets a generic ShareAnnotBase, with
                // ShapeAddListener reporting the result.
                page.addAnnot(new ShareAnnotBase(session, config), false, new ShapeAddListener(this));
            }
        } else {
            // the named annotation is not on the page
            this.callback.onResult(true, true);
        }
    }
}
