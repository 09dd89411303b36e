/*
 * Handles the cancel tap by moving the toolbar to state 4 and clearing the active tool, which
 * turns the underline tool off.
 */
package com.ralderia.annot.textmarkup.underline;

import android.view.View;

import com.ralderia.doc.ViewController;

class UnderlineCancelClickListener implements View.OnClickListener {
    final UnderlineController owner;

    UnderlineCancelClickListener(UnderlineController underlineController) {
        owner = underlineController;
    }

    @Override
    public void onClick(View view) {
        owner.toolbar.changeState(4);
        owner.toolbar.getToolManager().setCurrentTool((ViewController) null);
    }

}
