/*
 * Stand-in for the Microsoft RMS SDK's ProtectedFileInputStream (not served by any registry):
 * reads what ProtectedFileOutputStream wrote, for a user the policy lets view it. The local
 * stand-in server asks neither a token nor consent.
 */
package com.microsoft.rightsmanagement;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * The header is read, the policy's key is opened with this device's server key and VIEW is
 * checked, all before create calls back and returns DONE. The SDK instead gets the license from
 * its service in the background and calls back later.
 */
public class ProtectedFileInputStream extends InputStream {
    private final InputStream mIn;
    private final UserPolicy mPolicy;

    private ProtectedFileInputStream(InputStream in, UserPolicy policy) {
        mIn = in;
        mPolicy = policy;
    }

    public static IAsyncControl create(InputStream in, String userId, AuthenticationRequestCallback authenticationCallback,
            ConsentCallback consentCallback, int flags, CreationCallback<ProtectedFileInputStream> callback) {
        ProtectedFileInputStream stream;
        try {
            DataInputStream header = new DataInputStream(in);
            byte[] magic = new byte[ProtectedFileOutputStream.MAGIC.length];
            header.readFully(magic);
            if (!Arrays.equals(magic, ProtectedFileOutputStream.MAGIC))
                throw new ProtectionException("Not a protected file");
            byte[] serialized = new byte[header.readInt()];
            header.readFully(serialized);
            byte[] iv = new byte[16];
            header.readFully(iv);
            UserPolicy policy = UserPolicy.read(callback.getContext(), serialized, userId);
            if (!policy.accessCheck("VIEW"))
                throw new ProtectionException(userId + " may not view this file");
            stream = new ProtectedFileInputStream(new CipherInputStream(in, policy.cipher(Cipher.DECRYPT_MODE, iv)), policy);
        } catch (ProtectionException e) {
            callback.onFailure(e);
            return IAsyncControl.DONE;
        } catch (Exception e) {
            callback.onFailure(new ProtectionException("The protected file could not be read", e));
            return IAsyncControl.DONE;
        }
        callback.onSuccess(stream);
        return IAsyncControl.DONE;
    }

    public UserPolicy getUserPolicy() {
        return mPolicy;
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
