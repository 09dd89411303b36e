/*
 * Builds the tool manager for a reader module; the DocManager it returns is a ToolManager.
 */
package com.ralderia.doc;

import com.ralderia.doc.manager.ToolManager;
import com.ralderia.read.ReadModule;

public class DocManagerFactory {

    public static DocManager create(ReadModule readModule)
    {
        return new ToolManager(readModule);
    }
}
