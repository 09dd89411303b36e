package com.ralderia.doc;

import android.graphics.Canvas;

public interface DrawListener
{
    /**
     * Called once for the whole view and once for each page.
     */
    void onDrawView(DocumentView docView, Canvas canvas);

    void onDrawPage(PageView page, Canvas canvas);
}
