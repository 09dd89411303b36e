/*
 * On success, copies the engine's output temp file to the opened file's path with a .ppdf
 * extension, records the new size and clears the listener's settings. loadFileAsync uses it for
 * pageCount 2 with viewMode 2.
 */
package com.ralderia.security.rms;

import com.ralderia.app.common.BaseListener;
import com.ralderia.app.listener.DocListener;
import com.ralderia.app.util.FileUtil;
import com.ralderia.doc.DocSettings;
import com.ralderia.view.filebrowser.adapter.FileHelper;

import java.io.File;

/**
 * 导出结束后的动作
 */
class RmsExportCallback extends BaseListener<Void, Void, Void>
{
    final MicrosoftRmsPlugin owner;
    final DocListener          param;
    final File               temp;

    RmsExportCallback(MicrosoftRmsPlugin rmsPlugin, DocListener param, File tempFile)
    {
        this.owner = rmsPlugin;
        this.param = param;
        this.temp = tempFile;
    }

    // 导出ppdf成功后
    @Override
    public void onResult(boolean success, Void begun, Void processed, Void total)
    {
        if (success)
        {
            String resultPdfPath = FileUtil.replaceExtension(param.getFilePath(), ".ppdf");
            File saveFile = new File(resultPdfPath);
            // Unlike RmsConvertCallback, no free name is sought, so an existing file at that path
            // is the copy target. The temp file is deleted either way.
            if (FileHelper.copyFile(temp, saveFile))
            { // 拷贝成功
                param.setFileSize(saveFile.length());
                param.setDocSettings((DocSettings) null);
            }
            temp.delete();
        }
    }
}
