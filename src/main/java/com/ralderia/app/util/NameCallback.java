package com.ralderia.app.util;

/**
 * Callback receiving a chosen name.
 */
public interface NameCallback {

	/**
	 * Called when a name has been chosen.
	 *
	 * @param name The chosen name.
	 */
	void onNameChosen(String name);
}
