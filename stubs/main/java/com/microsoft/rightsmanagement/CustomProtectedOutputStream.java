/*
 * Stand-in for the Microsoft RMS SDK's CustomProtectedOutputStream (not served by any registry):
 * content under a policy the caller keeps itself; 16 bytes of IV, then the encrypted content.
 */
package com.microsoft.rightsmanagement;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

/**
 * This create writes the IV to out and calls back before returning DONE, whereas the SDK's create
 * calls back later from work it runs in the background.
 */
public class CustomProtectedOutputStream extends OutputStream {
    private final OutputStream mOut;

    private CustomProtectedOutputStream(OutputStream out) {
        mOut = out;
    }

    public static IAsyncControl create(OutputStream out, UserPolicy policy, CreationCallback<CustomProtectedOutputStream> callback) {
        CustomProtectedOutputStream stream;
        try {
            byte[] iv = LocalServer.random(16);
            out.write(iv);
            stream = new CustomProtectedOutputStream(new CipherOutputStream(out, policy.cipher(Cipher.ENCRYPT_MODE, iv)));
        } catch (Exception e) {
            callback.onFailure(new ProtectionException("The protected stream could not be started", e));
            return IAsyncControl.DONE;
        }
        callback.onSuccess(stream);
        return IAsyncControl.DONE;
    }

    @Override
    public void write(int b) throws IOException {
        mOut.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        mOut.write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        mOut.close();
    }
}
