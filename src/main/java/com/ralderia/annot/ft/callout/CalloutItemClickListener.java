package com.ralderia.annot.ft.callout;

import com.ralderia.view.propertybar.PropertyChangeListener;

/**
 * Reports the same item type that onValueChanged checks, so only that item selects the callout tool.
 */
class CalloutItemClickListener implements PropertyChangeListener {
    final CO_Module module;

    CalloutItemClickListener(CO_Module module) {
	this.module = module;
    }

    @Override
    public int getPropertyType() {
	return 15;
    }

    @Override
    public void onValueChanged(int idx, Object value) {
	// Only index 15 activates the callout tool; any other index is ignored.
	if (idx == 15) {
	    module.reader.getToolManager().setCurrentTool(module.calloutTool);
	}
    }

    @Override
    public void onChangeFinished() {
    }

}
