/*
 * Stand-in for the Microsoft RMS SDK's ProtectedFileOutputStream (not served by any registry).
 * A protected file is: the bytes "RMSPFILE", the length and bytes of the serialized policy, 16
 * bytes of IV, then the content encrypted with the policy's content key.
 */
package com.microsoft.rightsmanagement;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.policies.InternalUserPolicy;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

public class ProtectedFileOutputStream extends OutputStream {
    static final byte[] MAGIC = "RMSPFILE".getBytes(StandardCharsets.US_ASCII);

    private final OutputStream mOut;

    private ProtectedFileOutputStream(OutputStream out) {
        mOut = out;
    }

    public static IAsyncControl create(OutputStream out, UserPolicy policy, String originalFileExtension,
            CreationCallback<ProtectedFileOutputStream> callback) {
        ProtectedFileOutputStream stream;
        try {
            byte[] serialized = ((InternalUserPolicy) policy).getSerializedContentPolicy();
            byte[] iv = LocalServer.random(16);
            DataOutputStream header = new DataOutputStream(out);
            header.write(MAGIC);
            header.writeInt(serialized.length);
            header.write(serialized);
            header.write(iv);
            stream = new ProtectedFileOutputStream(new CipherOutputStream(out, policy.cipher(Cipher.ENCRYPT_MODE, iv)));
        } catch (Exception e) {
            callback.onFailure(new ProtectionException("The protected file could not be started", e));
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

    /** Writes the last cipher block and closes the file. */
    @Override
    public void close() throws IOException {
        mOut.close();
    }
}
