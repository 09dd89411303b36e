/*
 * Responds to the document's view controller being swapped. While the callout tool is current, it
 * reapplies the callout style and then realigns the bounds to the anchor.
 */
package com.ralderia.annot.ft.callout;

import com.ralderia.doc.SwapListener;
import com.ralderia.doc.ViewController;

class CalloutViewSwapListener implements SwapListener {
	final CO_Module module;

	CalloutViewSwapListener(CO_Module module) {
		this.module = module;
	}

	@Override
	public void onViewControllerSwapped(ViewController oldController, ViewController newController) {
		// re-apply the callout settings while the callout tool is active
		if (module.reader.getToolManager().getCurrentTool() == module.calloutTool) { 
			module.applyCalloutStyle();
			module.updateBoundsToAnchor();
		}
	}
}
