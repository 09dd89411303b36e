package com.ralderia.view.filebrowser;

/**
 * How the browser shows its rows: a list with small icons, or larger thumbnails.
 */
public enum FB_FileDisplayStyle {
    List,
    Thumb
}
