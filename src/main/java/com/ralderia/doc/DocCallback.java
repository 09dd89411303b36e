package com.ralderia.doc;

/**
 * Empty marker type, accepted by DocumentListener.addViewListener.
 */
public interface DocCallback {
}
