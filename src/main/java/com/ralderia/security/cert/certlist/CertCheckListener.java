package com.ralderia.security.cert.certlist;

import android.graphics.Bitmap;

/**
 * FILE_NAME: CertCheckListener
 * PURPOSE: 检测证书是否 OK
 */
public interface CertCheckListener {
    /**
     * Called once a cert check ends; valid tells whether it passed.
     */
    void onCertChecked(boolean valid, Object checkResult, Bitmap image);
}
