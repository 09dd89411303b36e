/*
 * Holds one certificate list entry: file location, display fields, password, parsed detail,
 * loading flags and the chosen mode.
 */
package com.ralderia.security.cert.certlist;

import com.ralderia.security.cert.CertDetail;

public class CertInfo {
    public String filePath;
    public String fileName;
    public String publisher;
    public String password;
    public String issuer;
    public String serialNumber;
    public CertDetail detail;
    public boolean loading;
    public boolean loaded;
    public int status;
    public int mode;

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof CertInfo))
            return false;

        CertInfo cert = (CertInfo) obj;
        // Equal only when filePath is non-null, matches the other's path and both loaded flags
        // agree; an entry with a null path equals nothing, not even itself.
        return cert.loaded == loaded && (filePath != null && filePath.equals(cert.filePath));
    }

    @Override
    public String toString() {
        String s = "file path:" + filePath + "\n";
        s += "file name:" + fileName + "\n";
        s += "publisher:" + publisher + "\n";
        s += "issuer:" + issuer + "\n";
        s += "password:" + password + "\n";
        s += "serial number:" + serialNumber;
        return s;
    }
}
