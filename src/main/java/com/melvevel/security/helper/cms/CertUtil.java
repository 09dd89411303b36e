package com.melvevel.security.helper.cms;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

/**
 * Names read from a certificate's subject.
 */
public class CertUtil {

    /** The subject's common name (CN); null when it has none. */
    public static String getCommonName(X509Certificate cert) {
        return subjectValue(cert, BCStyle.CN);
    }

    /**
     * The first e-mail address of the subject alternative names, else the subject's
     * emailAddress; null when neither is there.
     */
    public static String getEmailFromCert(X509Certificate cert) {
        try {
            Collection<List<?>> names = cert.getSubjectAlternativeNames();
            if (names != null) {
                for (List<?> name : names) {
                    // 1: rfc822Name
                    if (((Integer) name.get(0)) == 1)
                        return (String) name.get(1);
                }
            }
        } catch (CertificateParsingException e) {
            e.printStackTrace();
        }
        return subjectValue(cert, BCStyle.EmailAddress);
    }

    private static String subjectValue(X509Certificate cert, ASN1ObjectIdentifier type) {
        RDN[] rdns = X500Name.getInstance(cert.getSubjectX500Principal().getEncoded()).getRDNs(type);
        return rdns.length > 0 ? IETFUtils.valueToString(rdns[0].getFirst().getValue()) : null;
    }
}
