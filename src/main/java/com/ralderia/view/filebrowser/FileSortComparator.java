/*
 * compare casts both arguments to FileItem and delegates to compareItems, so this raw Comparator
 * throws ClassCastException when given any other object.
 */
package com.ralderia.view.filebrowser;

import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.Comparator;

/**
 * Orders FileItem objects by flags, higher first, then by the field and direction chosen with
 * setSortType.
 */
public class FileSortComparator implements Comparator {

    /**
     * Values outside 0 to 5 reach the default label, which shares case 0's ascending name order.
     */
    private int sortMode = 0;

    public int compareItems(FileItem object1, FileItem object2) {
        // items with a higher flag value come first
        if (object1.flags != object2.flags) return object2.flags - object1.flags;
        // Modes come in pairs: each even value sorts ascending and the next odd value reverses the
        // same field (0/1 name ignoring case, 2/3 size, 4/5 modified time).
        switch (sortMode) {
            default:
            case 0:
                return object1.name.compareToIgnoreCase(object2.name);
            case 1:
                return -object1.name.compareToIgnoreCase(object2.name);
            case 2:
                return Long.compare(object1.size, object2.size);
            case 3:
                return Long.compare(object2.size, object1.size);
            case 4:
                return Long.compare(object1.modifiedTime, object2.modifiedTime);
            case 5:
                return Long.compare(object2.modifiedTime, object1.modifiedTime);
        }
    }

    public void setSortType(int mode) {
        sortMode = mode;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareItems((FileItem) object1, (FileItem) object2);
    }
}
