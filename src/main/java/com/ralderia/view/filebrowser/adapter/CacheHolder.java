/*
 * Holds one ThumbnailLoader in a static field, shared across this package and created when the
 * class first loads.
 */
package com.ralderia.view.filebrowser.adapter;

class CacheHolder {
    static ThumbnailLoader cache = new ThumbnailLoader();
}
