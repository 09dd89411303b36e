/*
 * Relays an ADAL result to the RMS SDK in the same way as RmsAdalCallback, but logs each outcome.
 * On success it also stores the signed-in user's id in the parent's userId field before handing
 * over the access token. Cancels map to onCancel and every other error maps to onFailure. Unlike
 * RmsAdalCallback, it never touches an activity listener.
 */
package com.ralderia.security.rms;

import com.ralderia.app.util.ClickThrottle;
import com.microsoft.aad.adal.AuthenticationCallback;
import com.microsoft.aad.adal.AuthenticationCancelError;
import com.microsoft.aad.adal.AuthenticationResult;
import com.microsoft.rightsmanagement.AuthenticationCompletionCallback;

class RmsAuthCallback implements AuthenticationCallback<AuthenticationResult> {
    final AdalAuthCallback session;
    final AuthenticationCompletionCallback callback;

    RmsAuthCallback(AdalAuthCallback parent,
            AuthenticationCompletionCallback authCallback) {
        session = parent;
        callback = authCallback;        
    }
    
    @Override
    public void onSuccess(AuthenticationResult a_result) {
        RmsUtils
                .logDebug("RMS_AuthenticationCallback:ADAL onSuccess has result");
        if (a_result == null) {
            callback.onFailure();
        } else if (ClickThrottle.isEmpty(a_result.getAccessToken())) {
            // A result without a token is treated as a failure, and its error description is
            // logged to show why.
            RmsUtils
                    .logDebug("RMS_AuthenticationCallback"
                            + String.format("Error, %s",
                                    a_result.getErrorDescription()));
            callback.onFailure();
        } else {
            // getExpiresOn is dereferenced while logging, so a successful result is expected to
            // carry an expiry date.
            RmsUtils
                    .logDebug("RMS_AuthenticationCallback"
                            + String.format("status:%s, expires on:%s",
                                    a_result.getStatus(), a_result
                                            .getExpiresOn().toString()));

            // The user id is recorded before onSuccess, so the parent already holds it when the
            // SDK continues with the token. Missing user info leaves the previous value.
            if (a_result.getUserInfo() != null) {
                session.userId = a_result.getUserInfo()
                        .getUserId();
                RmsUtils.logDebug("RMS_AuthenticationCallback:ADAL mCurrentUserId = "
                        + session.userId);
            }
            callback.onSuccess(a_result.getAccessToken());
        }
    }
    
    @Override
    public void onError(Exception a_exc) {
        RmsUtils
                .logDebug("RMS_AuthenticationCallback:ADAL onError message:"
                        + a_exc.getLocalizedMessage());
        if (a_exc instanceof AuthenticationCancelError) {
            callback.onCancel();
        } else {
            callback.onFailure();
        }
    }
}
