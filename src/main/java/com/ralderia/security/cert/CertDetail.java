package com.ralderia.security.cert;

import java.security.cert.X509Certificate;

/**
 * What a CertReader read from one certificate: the fields shown for it, its key usage bits and
 * whether it has expired, and the certificate itself.
 */
public class CertDetail {
    public String commonName;
    public String serialNumber;
    public String subjectName;
    public String email;
    public String notBefore;
    public String notAfter;
    public String issuerUniqueId;
    public boolean expired;
    public String password;
    /** X509Certificate.getKeyUsage(); null when the certificate has no key usage extension. */
    public boolean[] keyUsage;
    public X509Certificate certificate;
}
