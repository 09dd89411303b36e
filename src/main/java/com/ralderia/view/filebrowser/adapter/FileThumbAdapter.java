package com.ralderia.view.filebrowser.adapter;

/**
 * The file list with icons and first-page thumbnails drawn at twice the list size.
 */
class FileThumbAdapter extends FileListAdapter {

    public FileThumbAdapter(FileListContext host) {
        super(host, 2);
    }
}
