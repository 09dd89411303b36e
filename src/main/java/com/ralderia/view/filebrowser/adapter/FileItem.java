/*
 * Plain data for one browser entry. Sorting reads flags, name, size and modifiedTime, selection
 * reads selected, and refreshItemView matches on path.
 */
package com.ralderia.view.filebrowser.adapter;

public class FileItem {
    
    public String path;
    public String fullPath;
    public String name;
    public int flags;
    public String extension;
    public int iconId;
    public long modifiedTime;
    public String date;
    public long size;
    public boolean selected;
    public boolean hidden;
    public String detail;
}
