package com.ralderia.security.cert;

/**
 * Reads certificate files: a PFX (PKCS#12) with its password, or a DER/PEM .cer. Each returns
 * null when the file can't be read.
 */
public interface CertReader {
    CertDetail loadPfxCert(String path, String password);

    CertDetail loadCerFile(String path);
}
