/*
 * Data for one popup row: icon visibility, icon resource id and text resource id.
 */
package com.ralderia.home.cloud;

class CloudPopupItem {
	boolean iconVisible;
	int iconRes;
	int textRes;
}
