package com.ralderia.module.signature;

import android.graphics.Rect;

/**
 * The bitmap area one addStroke call drew into, in view pixels.
 */
class SG_TouchEvent extends SG_Event {
	final Rect mRect;

	SG_TouchEvent(int type, Rect rect) {
		super(type);
		mRect = rect;
	}
}
