/*
 * Stand-in for the Microsoft RMS SDK's AuthenticationCompletionCallback (not served by any
 * registry).
 */
package com.microsoft.rightsmanagement;

public interface AuthenticationCompletionCallback {
    void onSuccess(String accessToken);

    void onFailure();

    void onCancel();
}
