/*
 * Host contract: the view asks canDraw before each touch, and the back button calls cancel.
 */
package com.ralderia.module.signature;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface SignatureCanvas {

    public boolean canDraw();

    public void saveSignature(Bitmap bitmap, Rect rect, int rotation);

    public void cancel();
}
