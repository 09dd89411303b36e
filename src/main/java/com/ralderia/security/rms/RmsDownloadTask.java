/*
 * Receives the result of the encryptFileAsync call started by loadFile. On success it builds the
 * DocSettings that loadFileAsync reads later; on failure it clears the engine cache and leaves the
 * listener without settings.
 */
package com.ralderia.security.rms;

import com.ralderia.app.common.BaseListener;
import com.ralderia.app.listener.DocListener;
import com.ralderia.doc.DocSettings;

/**
 * 文件处理结束后的动作
 */
class RmsDownloadTask extends BaseListener<Integer, Void, Void>
{
    final MicrosoftRmsPlugin owner;
    final String              filePath;
    final String              fileName;
    final DocListener           listener;

    RmsDownloadTask(MicrosoftRmsPlugin owner, String filePath, String fileName, DocListener listener)
    {
        this.owner = owner;
        this.filePath = filePath;
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean succeeded, Integer unpackFlag, Void processed, Void total)
    {
        if (succeeded)
        {
            DocSettings docSettings = new DocSettings();
            // Both values are 2, so loadFileAsync takes its viewMode 2 branch. password gets the
            // cache path, because loadFile passes the temp path as filePath, and fileName gets the
            // original path.
            docSettings.pageCount = 2;
            docSettings.viewMode = docSettings.pageCount;
            docSettings.password = filePath;
            docSettings.fileName = fileName;
            docSettings.title = owner.getModuleName();
            docSettings.version = unpackFlag;

            listener.setDocSettings(docSettings);
        }
        else
        {
            owner.getEngine().clearCache();
        }
    }
}
