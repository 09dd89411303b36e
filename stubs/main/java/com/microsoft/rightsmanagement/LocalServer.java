/*
 * Stand-in for the rights-management server that the Microsoft RMS SDK talks to (the SDK is not
 * served by any registry, and no server is reached): the templates it offers and the key that
 * seals each policy's content key, kept in the app's files.
 */
package com.microsoft.rightsmanagement;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class LocalServer {
    private static final SecureRandom RANDOM = new SecureRandom();

    private LocalServer() {
    }

    static List<TemplateDescriptor> templates() {
        return Arrays.asList(
                new TemplateDescriptor("view-only", "Confidential View Only", "Recipients may only view the document.", "VIEW"),
                new TemplateDescriptor("confidential", "Confidential", "Recipients may view, edit, print, copy and comment.",
                        "VIEW", "EDIT", "PRINT", "EXTRACT", "COMMENT"));
    }

    static byte[] random(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    /** The server's key, made on first use. */
    private static synchronized SecretKeySpec serverKey(Context context) throws IOException {
        File file = new File(context.getFilesDir(), "rms_server.key");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), random(16));
        }
        return new SecretKeySpec(Files.readAllBytes(file.toPath()), "AES");
    }

    /** Seals data with the server's key: 12 bytes of nonce, then the AES-GCM cipher text. */
    static byte[] seal(Context context, byte[] data) throws IOException, GeneralSecurityException {
        byte[] nonce = random(12);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, serverKey(context), new GCMParameterSpec(128, nonce));
        byte[] sealed = cipher.doFinal(data);
        byte[] out = Arrays.copyOf(nonce, 12 + sealed.length);
        System.arraycopy(sealed, 0, out, 12, sealed.length);
        return out;
    }

    /** Opens what seal made; a policy sealed by another server's key fails here. */
    static byte[] open(Context context, byte[] sealed) throws IOException, GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, serverKey(context), new GCMParameterSpec(128, sealed, 0, 12));
        return cipher.doFinal(sealed, 12, sealed.length - 12);
    }
}
