package com.ralderia.module.signature;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Told when the signature is cleared or signed, with bitmap, rectangle and stroke colour.
 */
interface SignatureCallback {

	void onCleared();

	void onSigned(boolean isSign, Bitmap bitmap, Rect targetRect, int color);
}
