package com.melvevel.mpki;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * A PFX (PKCS#12) file as a key store: init prepares it, login opens the file with its password,
 * getX509Certificate gives the certificate of its first entry that has one.
 */
public class MCryptoPFXImpl {
    private final String path;
    private KeyStore keyStore;

    public MCryptoPFXImpl(Context context, String path) {
        this.path = path;
    }

    /**
     * The licence file named is not needed for PKCS#12.
     */
    public void init(String licenseFile) throws GeneralSecurityException {
        keyStore = KeyStore.getInstance("PKCS12");
    }

    /**
     * Fails with an IOException when the password does not open the file.
     */
    public void login(String password) throws IOException, GeneralSecurityException {
        InputStream in = new FileInputStream(path);
        try {
            keyStore.load(in, password != null ? password.toCharArray() : new char[0]);
        } finally {
            in.close();
        }
    }

    public X509Certificate getX509Certificate() throws GeneralSecurityException {
        Enumeration<String> aliases = keyStore.aliases();
        while (aliases.hasMoreElements()) {
            Certificate cert = keyStore.getCertificate(aliases.nextElement());
            if (cert instanceof X509Certificate)
                return (X509Certificate) cert;
        }
        throw new GeneralSecurityException("no certificate in " + path);
    }

    /** Forgets what login read. */
    public void logout() throws GeneralSecurityException {
        keyStore = KeyStore.getInstance("PKCS12");
    }

    public void disconnect() {
        keyStore = null;
    }
}
