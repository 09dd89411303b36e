/*
 * Stand-in for the Microsoft RMS SDK's AuthenticationRequestCallback (the SDK is not served by any
 * registry). The local stand-in server needs no token, so it never calls getToken.
 */
package com.microsoft.rightsmanagement;

import java.util.Map;

public interface AuthenticationRequestCallback {
    void getToken(Map<String, String> authenticationParameters, AuthenticationCompletionCallback completionCallback);
}
