package com.ralderia.view.filebrowser;

/**
 * A thumbnail callback under the name the recent page implements.
 */
public interface LoadCallback extends ThumbnailCallback {

    void onLoaded(boolean success, String key);

    @Override
    default void onThumbnailLoaded(boolean success, String path) {
        onLoaded(success, path);
    }
}
