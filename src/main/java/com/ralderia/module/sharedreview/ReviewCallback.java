/*
 * Receives recounted totals and is called with item keys through confirmRemove.
 */
package com.ralderia.module.sharedreview;

public interface ReviewCallback {
    void onCountChanged(int unreadcount, int uneditcount, int otherscount);
    boolean confirmRemove(String annot_id);
}
