/*
 * Lets result listeners skip progress updates by supplying an empty onProgress.
 */
package com.ralderia.app.common;

public abstract class BaseListener<T1, T2, T3> implements ResultListener<T1, T2, T3> {
    @Override
    public void onProgress(long bytesReceived) {
    }
}
