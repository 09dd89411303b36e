/*
 * Stand-in for MCryptoPFXImpl of the maker's crypto library (the Java side of the native "mcrypto"
 * library, which is not to be had): a PFX file read through the library. The library opens only
 * with its licence file, which CertLoader names in init; no licence file ships and none is made,
 * so init refuses and no PFX is read.
 */
package com.melvevel.mpki;

import android.content.Context;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

public class MCryptoPFXImpl {
    private final String path;

    public MCryptoPFXImpl(Context context, String path) {
        this.path = path;
    }

    /** Refuses: the library's licence file is not here. */
    public void init(String licenseFile) throws GeneralSecurityException {
        throw new GeneralSecurityException("the crypto library has no licence file, so " + path + " is not read");
    }

    public void login(String password) throws GeneralSecurityException {
        throw new GeneralSecurityException("not initialised");
    }

    public X509Certificate getX509Certificate() throws GeneralSecurityException {
        throw new GeneralSecurityException("not initialised");
    }

    public void logout() {
    }

    public void disconnect() {
    }
}
