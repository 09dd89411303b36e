/*
 * Callback for byte-count progress and a final result carrying three typed values.
 */
package com.ralderia.app.common;

public interface ResultListener<T1, T2, T3> {
    public void onProgress(long bytesReceived);

    public void onResult(boolean success, T1 t1, T2 t2, T3 t3);
}
