/*
 * Receives the decrypting stream that the RMS SDK creates and copies its whole content into the
 * caller's byte buffer in 8 KB chunks. A complete copy sets flows.syncDone. Every outcome releases
 * the latch: success, read error, null stream, cancel and failure. Cancel and failure also post a
 * Cancelled or Faulted task.
 */
package com.ralderia.security.rms;

import android.content.Context;

import com.ralderia.app.AppHub;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.CustomProtectedInputStream;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class RmsStreamCallback implements CreationCallback {
    final RMS_Flows flows;
    final RmsLatch callback;
    final ByteArrayOutputStream output;
    
    RmsStreamCallback(RMS_Flows parent, ByteArrayOutputStream o, RmsLatch c) {
        flows = parent;
        output = o;
        callback = c;
    }
    
    public void copyStream(CustomProtectedInputStream stream) {
        if (stream != null) {
            try {
                // Empty the inputStream.....
                byte[] b = null;
                if (b == null) {
                    b = new byte[8192];
                }
                int n;
                // read returns -1 only at end of stream, and each chunk writes exactly the n bytes
                // read. An exception midway skips setting syncDone, so the buffer may hold partial
                // data.
                while (-1 != (n = stream.read(b))) {
                    output.write(b, 0, n);
                }            
                flows.syncDone = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed even after a failed copy, and a close error is only logged.
                if (stream!=null){
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The release sits outside the null check, so a null stream still releases the latch but
        // leaves syncDone unset.
        callback.release();
    }

    @Override
    public Context getContext() {
        return AppHub.getInstance().getContext();
    }


    @Override
    public void onCancel() {
        flows.postTask(new RmsTask(RMS_Flows.TaskState.Cancelled,
                "CustomProtectedOutputStream creation was cancelled", true));
        callback.release();
    }

    @Override
    public void onFailure(ProtectionException a_exc) {
        a_exc.printStackTrace();
        flows.postTask(new RmsTask(RMS_Flows.TaskState.Faulted, a_exc.getLocalizedMessage(), true));
        callback.release();
    }

    @Override
    public void onSuccess(Object item) {
        copyStream((CustomProtectedInputStream) item);
    }
}
