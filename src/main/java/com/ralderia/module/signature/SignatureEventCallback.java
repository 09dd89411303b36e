/*
 * Single-method callback for SG_Event notifications that carries an isReused flag.
 */
package com.ralderia.module.signature;

public interface SignatureEventCallback {
    public void onEvent(SG_Event event, boolean isReused);
}
