package com.ralderia.annot.ft.callout;

import com.ralderia.view.propertybar.ItemClickListener;

/**
 * Reports the same item type that onItemClick checks, so only that item selects the callout tool.
 */
class CalloutItemClickListener implements ItemClickListener {
    final CO_Module module;

    CalloutItemClickListener(CO_Module module) {
	this.module = module;
    }

    @Override
    public int getItemType() {
	return 15;
    }

    @Override
    public void onItemClick(int idx) {
	// Only index 15 activates the callout tool; any other index is ignored.
	if (idx == 15) {
	    module.appHub.getSessionStore().setCurrentTool(module.calloutTool);
	}
    }

}
