/*
 * Turns certificates into CertDetail objects. loadPfxCert opens a password-protected container
 * through MCryptoPFXImpl, and loadCerFile parses an X.509 file with the platform
 * CertificateFactory. parseCertificate fills a detail supplied by the caller. All three share
 * fillCertInfo, which copies names, dates, serial, key usage, expiry and the certificate itself.
 * Errors are printed, not thrown, and the two loaders return null when nothing was parsed. init
 * resets the name, path and entry collections and stores the mode without reading any file.
 */
package com.ralderia.security.cert.certlist;

import android.content.Context;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.security.cert.CERT_Error;
import com.ralderia.security.cert.CertDetail;
import com.ralderia.security.cert.CertReader;
import com.melvevel.mpki.MCryptoPFXImpl;
import com.melvevel.security.helper.cms.CertUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FILE_NAME: CertLoader
 * PURPOSE: 证书加载
 */
public class CertLoader implements CertReader {
    private List<String> names;
    private List<String> paths;
    private Map<String, String> entries;
    private Context context = AppHub.getInstance().getContext();
    private boolean initialized;
    private int mode;
    
    private void logDebug(Object o) {
        
    }

    /**
     * Always reports Success; calling it again discards the earlier collections.
     */
    public CERT_Error init(int mode) {
        initialized = true;
        entries = new HashMap<String, String>();
        names = new ArrayList<String>();
        paths = new ArrayList<String>();
        this.mode = mode;
        return CERT_Error.Success;
    }

    /**
     * Copies display fields, and the certificate itself, from cert into base. The serial is
     * written in hex, so serial 255 becomes "ff".
     */
    private void fillCertInfo(X509Certificate cert, CertDetail base) throws CertificateEncodingException {
		base.commonName = CertUtil.getCommonName(cert);
		base.serialNumber = cert.getSerialNumber().toString(16);
		base.subjectName = cert.getSubjectX500Principal().getName();
		base.email = CertUtil.getEmailFromCert(cert);
		base.notBefore = ClickThrottle.formatDate(cert.getNotBefore().getTime());
		base.notAfter = ClickThrottle.formatDate(cert.getNotAfter().getTime());
		base.issuerUniqueId = "";
		// Each bit is appended as the word true or false with no separator, so {true, false} gives
		// "truefalse"; without the field the value stays an empty string.
		boolean[] uiSet = cert.getIssuerUniqueID();
		if (uiSet != null) {
			for (int i = 0; i < uiSet.length; i++)
				base.issuerUniqueId += uiSet[i];			
		}
		// checkValidity uses the current time: an expired certificate sets expired true and a
		// not-yet-valid one sets it false. A currently valid one leaves the field as it was.
		try {
			cert.checkValidity();
		} catch (CertificateExpiredException e) {
			base.expired = true;
		} catch (CertificateNotYetValidException e) {
			base.expired = false;
		}
		// The real password is not copied into the detail; a fixed mask is stored instead.
		base.password = "XXXX";
		base.keyUsage = cert.getKeyUsage();
		base.certificate = cert;
		// Builds a space-separated bit string for the debug log; {true, false, true} gives "1 0 1
		// ".
		if (base.keyUsage != null) {
			String s = "";
			for (int i = 0; i < base.keyUsage.length; i++) {
				s += (base.keyUsage[i] ? "1" : "0") + " ";
			}
			logDebug("keyUsage:" + s);
		}
    }
    
    public CertDetail loadPfxCert(String pfx, String password) {
    	CertDetail detail = null;
        try {
            MCryptoPFXImpl libImpl =
                    new MCryptoPFXImpl(context, pfx);
            libImpl.init("license-foxitreader.properties");
            // If init, login or reading the certificate throws, detail is still null and null is
            // returned; logout and disconnect are reached only after the detail is filled.
            libImpl.login(password);

            X509Certificate x509 = libImpl.getX509Certificate();

            detail = new CertDetail();
            fillCertInfo(x509, detail);

            // An exception from logout or disconnect falls to the general handler, so the filled
            // detail is still returned.
            libImpl.logout();
            libImpl.disconnect();
        } catch (CertificateEncodingException e) {
            // An encoding failure inside fillCertInfo discards the partly filled detail.
            detail = null;
            e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return detail;
    }
    
    public CertDetail loadCerFile(String cerFile) {
    	CertDetail detail = null;
   		InputStream in = null;
   		// Any failure, from a missing file to content that is not X.509, yields null; once opened,
   		// the stream is closed in finally on every path.
   		try {
   			in = new FileInputStream(cerFile);
   			CertificateFactory factory = CertificateFactory.getInstance("X.509");
   			X509Certificate cert = (X509Certificate) factory.generateCertificate(in);
   			detail = new CertDetail();
           	fillCertInfo(cert, detail);
		} catch (Exception e) {
			detail = null;
			e.printStackTrace();
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return detail;
   	}
    
    /**
     * Fills the caller's detail in place; on an encoding error the fields set before the failure
     * remain and the error is only printed.
     */
    public void parseCertificate(X509Certificate cert, CertDetail detail) {
        try {
        	fillCertInfo(cert, detail);

        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
    }

}
