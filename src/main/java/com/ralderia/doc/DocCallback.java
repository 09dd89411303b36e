package com.ralderia.doc;

/**
 * Empty marker type, accepted by DocumentEventNotifier.addDocCallback.
 */
public interface DocCallback {
}
