package com.ralderia.security.cert;

/**
 * Result of a CertReader call.
 */
public enum CERT_Error {
    Success
}
