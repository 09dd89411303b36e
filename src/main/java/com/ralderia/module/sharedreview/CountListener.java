/*
 * Receives the unread, unedited and other item totals after each recount.
 */
package com.ralderia.module.sharedreview;

public interface CountListener {
    void onCountChanged(int unreadcount, int uneditcount, int otherscount);
}
