package com.ralderia.view.filebrowser;

/**
 * Told when a file's thumbnail has been rendered, or could not be; it may be called on the worker
 * thread that rendered it.
 */
public interface ThumbnailCallback {

    void onThumbnailLoaded(boolean success, String path);
}
