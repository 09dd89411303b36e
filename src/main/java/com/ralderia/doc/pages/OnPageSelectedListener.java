package com.ralderia.doc.pages;

/**
 * Told which page the user picked from a page list, by index.
 */
public interface OnPageSelectedListener {
    void onPageSelected(int pageIndex);
}
