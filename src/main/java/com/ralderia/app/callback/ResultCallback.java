package com.ralderia.app.callback;

/**
 * Told once a command has been carried out.
 */
public interface ResultCallback {
    void onResult();
}
