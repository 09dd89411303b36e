/*
 * Applies property bar edits to the signature pen only while the current tool is the one
 * registered as SignatureTool and the value differs from the stored one. Each change is saved
 * under the SIGNATURE settings key and then pushed to the owner, and string values are ignored.
 */
package com.ralderia.module.signature;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.AnnotSettings;
import com.ralderia.view.propertybar.PropertyBarValueListener;

class PropertyChangeListener implements PropertyBarValueListener {
	final SignatureController owner;

	PropertyChangeListener(SignatureController owner) {
		this.owner = owner;
	}

	@Override
	public void onValueChanged(long property, int value) {
		// Property 1 carries the color as an int; the bar is updated after applyColor so it shows
		// the stored value.
		if (property == 1L
				&& AppHub.getInstance().getReaderManager().getToolManager().getCurrentTool() == AppHub.getInstance().getReaderManager().getToolManager()
						.getTool("SignatureTool")
				&& value != owner.color) {
			owner.color = value;
			AnnotSettings.putValue("SIGNATURE",
					"COLOR", value);
			owner.applyColor(value);
			owner.propertyBar.setColor(owner.color);
		}
	}

	@Override
	public void onValueChanged(long property, float value) {
		// Property 4 is a float converted by toDiameter, and comparing after the conversion skips
		// edits that map to the same diameter.
		if (property == 4L
				&& AppHub.getInstance().getReaderManager().getToolManager().getCurrentTool() == AppHub.getInstance().getReaderManager().getToolManager()
						.getTool("SignatureTool")
				&& owner.diameter != owner.toDiameter(value)) {
			owner.diameter = owner.toDiameter(value);
			AnnotSettings.putValue("SIGNATURE",
					"DIAMETER", owner.diameter);
			owner.setDiameter(owner.toDiameter(value));
		}
	}

	@Override
	public void onValueChanged(long property, String value) {
	}
}
