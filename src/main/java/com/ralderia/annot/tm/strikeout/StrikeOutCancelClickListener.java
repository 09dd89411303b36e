/*
 * On click, moves the reader to state 4 and then clears the current tool handler, leaving no tool
 * active.
 */
package com.ralderia.annot.tm.strikeout;

import android.view.View;

import com.ralderia.doc.ToolHandler;

class StrikeOutCancelClickListener implements View.OnClickListener {
    final StrikeOutTool mOwner;

    StrikeOutCancelClickListener(StrikeOutTool owner) {
        this.mOwner = owner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.mOwner.mReaderManager.changeState(4);
        this.mOwner.mReaderManager.getToolManager().setCurrentToolHandler((ToolHandler) null);
    }
}
