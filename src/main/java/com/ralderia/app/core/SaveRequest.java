package com.ralderia.app.core;

import com.ralderia.doc.ViewState;

/**
 * A document just saved: where it was written, its info fields and the view state to keep.
 */
public class SaveRequest {
    public final String path;
    public final String title;
    public final String author;
    public final String subject;
    public final String keywords;
    public final ViewState viewState;

    public SaveRequest(String path, String title, String author, String subject, String keywords, ViewState viewState) {
        this.path = path;
        this.title = title;
        this.author = author;
        this.subject = subject;
        this.keywords = keywords;
        this.viewState = viewState;
    }
}
