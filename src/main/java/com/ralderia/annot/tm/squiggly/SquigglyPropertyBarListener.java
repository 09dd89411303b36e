package com.ralderia.annot.tm.squiggly;

import com.ralderia.app.AppHub;
import com.ralderia.view.propertybar.PropertyBarListener;

/**
 * Hands control to the owning squiggly tool when the property bar reports a selection of its own
 * type.
 */
class SquigglyPropertyBarListener implements PropertyBarListener {
    final SquigglyTool mOwner;

    SquigglyPropertyBarListener(SquigglyTool owner) {
        this.mOwner = owner;
    }

    @Override // com.ralderia.view.propertybar.PropertyBarListener
    public int getType() {
        return 6;
    }

    @Override // com.ralderia.view.propertybar.PropertyBarListener
    public void onSelected(int type) {
        // Acts only when the type equals the value getType returns; any other type is ignored.
        if (type == 6) {
            AppHub.getInstance().getReaderManager().getToolManager().setCurrentToolHandler(this.mOwner);
        }
    }
}
