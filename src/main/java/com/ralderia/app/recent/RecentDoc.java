package com.ralderia.app.recent;

import com.ralderia.app.util.ClickThrottle;
import com.ralderia.app.util.FileUtil;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;

/**
 * One recent document as a list item: the file, and when it was last opened, in milliseconds
 * since the epoch. The natural order puts the last opened first.
 */
public class RecentDoc extends FileItem implements Comparable<RecentDoc> {
    public final long openTime;

    public RecentDoc(String filePath, long openTime) {
        this.openTime = openTime;
        File file = new File(filePath);
        path = filePath;
        fullPath = file.getParent();
        name = file.getName();
        flags = 1;
        date = ClickThrottle.formatDate(openTime);
        modifiedTime = file.lastModified();
        size = file.length();
        detail = FileUtil.formatSize(size);
    }

    @Override
    public int compareTo(RecentDoc other) {
        return Long.compare(other.openTime, openTime);
    }
}
