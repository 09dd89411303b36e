/*
 * Implements the search view's callback on top of SearchModule. close flags the module closed and
 * closing and returns the reader to state 1. redraw invalidates the whole document view and
 * ignores the level. isClosed reports the module flag.
 */
package com.ralderia.read.search;

class SearchBarController implements SearchBarCallback {
    final SearchModule module;

    SearchBarController(SearchModule module) {
        this.module = module;
    }

    @Override
    public void close() {
        module.closed = true;
        module.closing = true;
        module.readModule.changeState(1);
    }

    @Override
    public void redraw(int level) {
        module.readModule.getDocumentView().invalidate(null);
    }

    @Override
    public boolean isClosed() {
        return module.closed;
    }
}
