/*
 * Relays an ADAL token result to the RMS SDK's completion callback. A non-empty access token is
 * passed on, a null result or an empty token reports failure, and a user cancel reports cancel.
 * Any other error also unregisters the owning session's activity listener, which ends the
 * interaction that chooseUserEmail started.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;
import com.microsoft.aad.adal.AuthenticationCallback;
import com.microsoft.aad.adal.AuthenticationCancelError;
import com.microsoft.aad.adal.AuthenticationResult;
import com.microsoft.rightsmanagement.AuthenticationCompletionCallback;

class RmsAdalCallback implements AuthenticationCallback<AuthenticationResult> {
    final RmsTokenRequestCallback tokenRequest;
    final AuthenticationCompletionCallback callback;
    
    RmsAdalCallback(RmsTokenRequestCallback request, AuthenticationCompletionCallback authCallback) {
        tokenRequest = request;
        callback = authCallback;
    }
    
    @Override
    public void onSuccess(AuthenticationResult result) {
        if (result == null) {
            callback.onFailure();
        } else if (ClickThrottle.isEmpty(result.getAccessToken())) {
            callback.onFailure();
        } else {
            callback.onSuccess(result.getAccessToken());
        }
    }

    @Override
    public void onError(Exception a_exc) {
        if (a_exc instanceof AuthenticationCancelError) {
            callback.onCancel();
        } else {
            callback.onFailure();
            // Only the error path removes the listener; on cancel this callback leaves it
            // registered.
            AppHub.getInstance().getHomeManager().removeInteractionListener(tokenRequest.owner.activityListener);
        }
    }
    
}
