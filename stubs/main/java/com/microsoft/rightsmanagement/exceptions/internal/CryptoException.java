/*
 * Stand-in for the Microsoft RMS SDK's internal CryptoException (not served by any registry).
 */
package com.microsoft.rightsmanagement.exceptions.internal;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

public class CryptoException extends ProtectionException {
    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
