/*
 * A click listener that registers itself on the given view when constructed and stores an index
 * for getIndex. setIndex changes the index without registering again.
 */
package com.ralderia.view.filebrowser.adapter;

import android.view.View;

public abstract class IndexedClickListener implements View.OnClickListener {
    private int index;

    IndexedClickListener(View view, int index) {
        view.setOnClickListener(this);
        this.index = index;
    }

    int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }
}
