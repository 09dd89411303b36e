/*
 * Stand-in for the Microsoft RMS SDK's CustomProtectedInputStream (not served by any registry):
 * reads contentSize bytes of what CustomProtectedOutputStream wrote under the same policy.
 */
package com.microsoft.rightsmanagement;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * Unlike the SDK, whose create works in the background and calls back later, this create reads the
 * IV and the rest of contentSize from in at once, then calls back before returning DONE.
 */
public class CustomProtectedInputStream extends InputStream {
    private final InputStream mIn;

    private CustomProtectedInputStream(InputStream in) {
        mIn = in;
    }

    public static IAsyncControl create(UserPolicy policy, InputStream in, long contentSize,
            CreationCallback<CustomProtectedInputStream> callback) {
        CustomProtectedInputStream stream;
        try {
            byte[] iv = new byte[16];
            new DataInputStream(in).readFully(iv);
            byte[] content = new byte[(int) contentSize - iv.length];
            new DataInputStream(in).readFully(content);
            stream = new CustomProtectedInputStream(new CipherInputStream(new ByteArrayInputStream(content),
                    policy.cipher(Cipher.DECRYPT_MODE, iv)));
        } catch (Exception e) {
            callback.onFailure(new ProtectionException("The protected stream could not be read", e));
            return IAsyncControl.DONE;
        }
        callback.onSuccess(stream);
        return IAsyncControl.DONE;
    }

    @Override
    public int read() throws IOException {
        return mIn.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return mIn.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        mIn.close();
    }
}
