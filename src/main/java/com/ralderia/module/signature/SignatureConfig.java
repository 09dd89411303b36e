/*
 * Settings the fragment passes to the controller's setup; showBorder and locked are never read
 * there.
 */
package com.ralderia.module.signature;

import android.graphics.Bitmap;
import android.graphics.Rect;

class SignatureConfig {

	Bitmap bitmap;
	Rect bounds;
	String title;
	int strokeColor;
	float strokeWidth;
	boolean showBorder;
	boolean locked;

}
