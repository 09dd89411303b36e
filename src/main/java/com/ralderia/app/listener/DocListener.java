package com.ralderia.app.listener;

import com.ralderia.app.common.IAppFileAccess;
import com.ralderia.doc.DocSettings;

/**
 * One document on its way to being opened: where it is, and the settings and file access that a
 * loader fills in.
 */
public class DocListener {
    private String filePath;
    private String fileName;
    private long fileSize;
    private DocSettings docSettings;
    private IAppFileAccess fileAccess;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public DocSettings getDocSettings() {
        return docSettings;
    }

    public void setDocSettings(DocSettings docSettings) {
        this.docSettings = docSettings;
    }

    public IAppFileAccess getFileAccess() {
        return fileAccess;
    }
}
