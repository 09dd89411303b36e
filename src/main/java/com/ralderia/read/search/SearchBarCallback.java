/*
 * Lets the search view close search, ask for a redraw and ask whether search is closed.
 */
package com.ralderia.read.search;

public interface SearchBarCallback {
    void close();
    void redraw(int level);
    boolean isClosed();
}
