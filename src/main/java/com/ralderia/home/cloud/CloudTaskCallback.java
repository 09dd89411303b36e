package com.ralderia.home.cloud;

/**
 * Callback through which a task reports that its work has finished, via onDone.
 */
interface CloudTaskCallback {
    void onDone();
}
