/*
 * Builds the document view for a reader module and an Android context; the view it returns is a
 * DocumentFactory.
 */
package com.ralderia.doc;

import android.content.Context;

import com.ralderia.doc.view.DocumentFactory;
import com.ralderia.read.ReadModule;

public class DocumentViewFactory {

    public static DocumentView create(ReadModule readModule, Context context){
        return new DocumentFactory(readModule, context);
    }
}
