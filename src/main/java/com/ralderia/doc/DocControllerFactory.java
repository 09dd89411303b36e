/*
 * Builds the document event notifier for a reader module; the object it returns is a
 * DocumentManager.
 */
package com.ralderia.doc;

import com.ralderia.doc.manager.DocumentManager;
import com.ralderia.read.ReadModule;

public class DocControllerFactory {

    public static DocumentEventNotifier create(ReadModule readModule)
    {
        return new DocumentManager(readModule);
    }
}
