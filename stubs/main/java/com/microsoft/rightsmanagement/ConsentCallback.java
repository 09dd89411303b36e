/*
 * Stand-in for the Microsoft RMS SDK's ConsentCallback (not served by any registry). The local
 * stand-in server asks no consent.
 */
package com.microsoft.rightsmanagement;

import java.util.Collection;

public interface ConsentCallback {
    void consents(Collection<Consent> consents, ConsentCompletionCallback completionCallback);
}
