package com.ralderia.home.cloud;

/**
 * Receives the result code of a sign-in: 0 on success, anything else on failure.
 */
public interface CloudCallback {
    void onResult(int result);
}
