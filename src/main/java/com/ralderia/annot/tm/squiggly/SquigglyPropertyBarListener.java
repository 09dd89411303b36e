package com.ralderia.annot.tm.squiggly;

import com.ralderia.app.AppHub;
import com.ralderia.view.propertybar.PropertyChangeListener;

/**
 * Hands control to the owning squiggly tool when the property bar reports a selection of its own
 * type.
 */
class SquigglyPropertyBarListener implements PropertyChangeListener {
    final SquigglyTool mOwner;

    SquigglyPropertyBarListener(SquigglyTool owner) {
        this.mOwner = owner;
    }

    @Override // com.ralderia.view.propertybar.PropertyChangeListener
    public int getPropertyType() {
        return 6;
    }

    @Override // com.ralderia.view.propertybar.PropertyChangeListener
    public void onValueChanged(int type, Object value) {
        // Acts only when the type equals the value getPropertyType returns; any other type is ignored.
        if (type == 6) {
            AppHub.getInstance().getReaderManager().getToolManager().setCurrentTool(this.mOwner);
        }
    }

    @Override
    public void onChangeFinished() {
    }
}
