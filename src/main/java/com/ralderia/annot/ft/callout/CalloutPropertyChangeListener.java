package com.ralderia.annot.ft.callout;

import com.ralderia.app.util.RectConverter;
import com.ralderia.view.propertybar.PropertyBarValueListener;

/**
 * Sends property-bar edits either to the callout tool defaults or to the text box being edited,
 * depending on which one is current.
 */
class CalloutPropertyChangeListener implements PropertyBarValueListener {
    final CO_Module module;

    CalloutPropertyChangeListener(CO_Module module) {
	this.module = module;
    }

    @Override
    public void onValueChanged(long property, int value) {
	// the bar gives 0xAARRGGBB and percent; the callouts take 0x00BBGGRR and 0..255
	value = property == 1L ? RectConverter.convertColor(value) & 0xFFFFFF : RectConverter.convertOpacity(value);
	if (property == 1L) {// color
	    if (module.reader.getToolManager().getCurrentTool() == module.calloutTool) {// Callout
		module.color = value;
		module.calloutTool.setColor(value);
		module.textEditor.setColor(module.color);
	    }
	    // This is a plain if, unlike the other properties, so one color change can update both
	    // branches when both checks hold.
	    if (module.reader.getToolManager().getCurrentHandler() == module.freeTextTool) {// Text
								// Box
		module.freeTextTool.setColor(value);
		// also keep the callout tool settings in step with the edited annotation
		if (module.appHub.getNavigator().shouldSyncToolStyle()) {
		    module.color = value;
		    module.calloutTool.setColor(value);
		    module.textEditor.setColor(module.color);
		}
	    }
	} else if (property == 2L) {// opacity
	    if (module.reader.getToolManager().getCurrentTool() == module.calloutTool) {// Callout
		module.opacity = value;
		module.calloutTool.setOpacity(value);
	    } else if (module.reader.getToolManager().getCurrentHandler() == module.freeTextTool) {// Text
								  // Box
		module.freeTextTool.setOpacity(value);
		// also keep the callout tool settings in step with the edited annotation
		if (module.appHub.getNavigator().shouldSyncToolStyle()) {
		    module.opacity = value;
		    module.calloutTool.setOpacity(value);
		}
	    }
	}
    }

    @Override
    public void onValueChanged(long property, float value) {
	if (property == 16L) {// font size
	    if (module.reader.getToolManager().getCurrentTool() == module.calloutTool) {// Callout
		module.fontSize = value;
		module.calloutTool.setFontSize(value);
	    } else if (module.reader.getToolManager().getCurrentHandler() == module.freeTextTool) {// Text
								  // Box
		module.freeTextTool.setFontSize(value);
		// also keep the callout tool settings in step with the edited annotation
		if (module.appHub.getNavigator().shouldSyncToolStyle()) {
		    module.fontSize = value;
		    // pendingFontSize is set in both branches, so it follows the edited text box even when
		    // style sync is off and the callout defaults stay unchanged.
		    module.pendingFontSize = value;
		    module.calloutTool.setFontSize(value);
		} else {
		    module.pendingFontSize = value;
		}
	    }
	}
    }

    @Override
    public void onValueChanged(long property, String value) {
	if (property == 8L) {// font name
	    if (module.reader.getToolManager().getCurrentTool() == module.calloutTool) {// Callout
		module.fontName = value;
		module.calloutTool.setFontName(value);
	    } else if (module.reader.getToolManager().getCurrentHandler() == module.freeTextTool) {// Text
								  // Box
		module.freeTextTool.setFontName(value);
		// also keep the callout tool settings in step with the edited annotation
		if (module.appHub.getNavigator().shouldSyncToolStyle()) {
		    module.fontName = value;
		    module.pendingFontName = value;
		    module.calloutTool.setFontName(value);
		} else {
		    // As with font size, the pending name always follows the edit, whether or not sync is
		    // on.
		    module.pendingFontName = value;
		}
	    }
	}
    }
}
