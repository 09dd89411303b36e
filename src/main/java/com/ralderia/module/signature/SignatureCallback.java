package com.ralderia.module.signature;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Told when the signature is cleared or signed, with bitmap, rectangle and page.
 */
interface SignatureCallback {

	void onCleared();

	void onSigned(boolean isSign, Bitmap bitmap, Rect targetRect, int pageIndex);
}
