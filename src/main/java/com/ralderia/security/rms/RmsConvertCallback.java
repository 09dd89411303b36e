/*
 * Finishes a modified document whose settings have pageCount 1 and viewMode 2. loadFileAsync has
 * the engine's decryptFileAsync write to a temp file, and this listener, on success, copies that
 * file to the opened file's path with a .ppdf extension. It then reports the rename to the plugins
 * and points the listener at the new file. On failure it does nothing and the temp file stays.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppHub;
import com.ralderia.app.common.BaseListener;
import com.ralderia.app.listener.DocListener;
import com.ralderia.app.util.FileUtil;
import com.ralderia.doc.DocSettings;
import com.ralderia.view.filebrowser.adapter.FileHelper;

import java.io.File;

/**
 * 转化结束后的动作
 */
class RmsConvertCallback extends BaseListener<Void, Void, Void>
{
    final MicrosoftRmsPlugin owner;
    final DocListener          listener;
    final File                    tempFile;
    final DocSettings             docSettings;

    RmsConvertCallback(MicrosoftRmsPlugin owner, DocListener listener, File tempFile, DocSettings docSettings)
    {
        this.owner = owner;
        this.listener = listener;
        this.tempFile = tempFile;
        this.docSettings = docSettings;
    }

    @Override
    public void onResult(boolean succeeded, Void begun, Void processed, Void total)
    {
        if (succeeded)
        {
            // Example: /docs/a.pdf gives /docs/a.ppdf; if that name is taken, getAvailablePath's
            // free name is used instead.
            String resultPdfPath = FileUtil.replaceExtension(listener.getFilePath(), ".ppdf");
            File saveFile = new File(resultPdfPath);
            if (saveFile.exists())
            {
                saveFile = new File(FileUtil.getAvailablePath(resultPdfPath));
            }
            if (FileHelper.copyFile(tempFile, saveFile))
            { // 拷贝成功
                AppHub.getInstance().getPlugins().onFileRenamed(false, saveFile.getPath(), listener.getFilePath());
                // The old file is deleted only when its path differs from the .ppdf name.
                if (!resultPdfPath.equals(listener.getFilePath()))
                {
                    FileHelper.deleteFile(listener.getFilePath());
                }
                listener.setFilePath(saveFile.getPath());
                listener.setFileName(saveFile.getName());
                listener.setDocSettings((DocSettings) null);
                docSettings.subject = saveFile.getPath();
            }
            // The temp file is deleted whether or not the copy worked.
            tempFile.delete();
        }
    }
}
