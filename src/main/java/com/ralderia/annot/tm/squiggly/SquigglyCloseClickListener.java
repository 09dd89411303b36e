/*
 * On click, drops the squiggly tool's selection and resets its toolbar, then makes the tool the
 * current handler again and moves the reader to state 6, in that order.
 */
package com.ralderia.annot.tm.squiggly;

import android.view.View;

import com.ralderia.app.AppHub;

class SquigglyCloseClickListener implements View.OnClickListener {
    final SquigglyTool mOwner;

    SquigglyCloseClickListener(SquigglyTool owner) {
        this.mOwner = owner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.mOwner.clearSelection();
        this.mOwner.resetToolbar();
        AppHub.getInstance().getReaderManager().getToolManager().setCurrentToolHandler(this.mOwner);
        AppHub.getInstance().getReaderManager().changeState(6);
    }
}
