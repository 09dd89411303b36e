/*
 * Declares static native entry points with no Java bodies. The class loads no library itself, so a
 * matching JNI library must already be loaded or any call throws UnsatisfiedLinkError.
 */
package com.ralderia.app.util;

import android.graphics.Bitmap;
import android.graphics.Point;

public class AppNativeUtil {

    public static native int getFileSizeFromSchema(byte[] buf);

    public static native int drawPage(String path, int pageinx, Bitmap bitmap, Point starP, Point endP, int bkColor);

    public static native String checkLicense(String licenseId, String userFolder);

    public static native String encryptData(String srcData, String publicKey);

    public static native String decryptData(String encryptData, String prviteKey);

}
