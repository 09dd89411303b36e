/*
 * Loader contract: canOpen tests a path; createDocument yields DocSettings; the load methods take
 * a DocListener, and the async one also takes settings.
 */
package com.ralderia.app.common;

import com.ralderia.app.listener.DocListener;
import com.ralderia.doc.DocSettings;

public interface DocumentLoader {
    boolean canOpen(String path);

    DocSettings createDocument(String path, DocListener docListener);

    void loadFile(String path, DocListener docListener);

    void loadFileAsync(boolean restoreViewSetting, String path, DocListener docListener, DocSettings docSettings);
}
