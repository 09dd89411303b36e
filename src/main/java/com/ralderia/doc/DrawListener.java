package com.ralderia.doc;

import android.graphics.Canvas;

/**
 * onDrawDocument is the other name of onDrawView, reached when an implementor overrides only it.
 */
public interface DrawListener
{
    /**
     * Called once for the whole view and once for each page.
     */
    default void onDrawView(DocumentView docView, Canvas canvas)
    {
        onDrawDocument(docView, canvas);
    }

    default void onDrawDocument(DocumentView docView, Canvas canvas)
    {
    }

    void onDrawPage(PageView page, Canvas canvas);
}
