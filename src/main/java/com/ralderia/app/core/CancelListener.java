package com.ralderia.app.core;

/**
 * Told when the user cancels a prompt.
 */
public interface CancelListener {
    void onCancel();
}
