/*
 * Base for the browser's adapters. It keeps the FileListContext they use to reach the browser view
 * and declares onTouchStart, which the list's touch listener calls when a press begins.
 * getFileIconRes maps a path's extension to an icon resource.
 */
package com.ralderia.view.filebrowser.adapter;

import android.widget.BaseAdapter;

import com.Zaltero.Mobile.PDF.R;

abstract class BaseFileAdapter extends BaseAdapter {
    
    protected FileListContext host;

    public BaseFileAdapter(FileListContext host) {
        this.host = host;
    }
    
    public static int getFileIconRes(String filepath) {
        if (filepath == null || filepath.length() == 0) {
            return R.drawable._30500_fb_file_other;
        }

        // Takes the text after the last dot, lower-cased. With no dot, lastIndexOf gives -1 and
        // the whole path is used, so "notes" falls to the generic icon, while "a.DOCX" gives
        // "docx".
        String ext = filepath.substring(filepath.lastIndexOf(".") + 1, filepath.length())
                .toLowerCase();
        // A path ending in a dot yields an empty extension and the generic icon.
        if (ext == null || ext.length() == 0)
            return R.drawable._30500_fb_file_other;
        else if (ext.equals("doc") || ext.equals("docx"))
            return R.drawable._30500_fb_file_doc;
        else if (ext.equals("xls") || ext.equals("xlsx"))
            return R.drawable._30500_fb_file_xls;
        else if (ext.equals("jpg"))
            return R.drawable._30500_fb_file_jpg;
        else if (ext.equals("png"))
            return R.drawable._30500_fb_file_png;
        else if (ext.equals("txt"))
            return R.drawable._30500_fb_file_txt;
        else if (ext.equals("xml"))
            return R.drawable._30500_fb_file_xml;
        else if (ext.equals("pdf"))
            return -1;
        else if (ext.equals("ppdf"))
            return R.drawable._30500_fb_file_ppdf;
        // Any extension not matched above, such as "jpeg", gets the generic icon; only "pdf"
        // returns -1 instead of a resource.
        return R.drawable._30500_fb_file_other;
    }
    
    protected abstract void onTouchStart();
}
