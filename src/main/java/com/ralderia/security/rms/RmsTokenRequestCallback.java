/*
 * Answers the RMS SDK's token requests by running ADAL sign-in. It reads the authority, resource
 * and user id from the SDK parameters and stores the resource on the session. It reuses the
 * session's AuthenticationContext while the authority stays the same. The token is requested with
 * the prompt behavior chosen by the session's autoPrompt flag. RmsAdalCallback relays the outcome
 * back to the SDK.
 */
package com.ralderia.security.rms;

import android.support.v4.app.FragmentActivity;

import com.ralderia.app.AppHub;
import com.microsoft.aad.adal.AuthenticationCallback;
import com.microsoft.aad.adal.AuthenticationContext;
import com.microsoft.aad.adal.AuthenticationResult;
import com.microsoft.aad.adal.AuthenticationSettings;
import com.microsoft.aad.adal.PromptBehavior;
import com.microsoft.rightsmanagement.AuthenticationCompletionCallback;
import com.microsoft.rightsmanagement.AuthenticationRequestCallback;

import java.util.Map;
import java.util.UUID;

class RmsTokenRequestCallback implements AuthenticationRequestCallback {
    final FragmentActivity activity;
    final RmsUserSession owner;
    
    RmsTokenRequestCallback(RmsUserSession session, FragmentActivity act) {
        owner = session;
        activity = act;
    }
    
    @Override
    public void getToken(Map<String, String> rmsSdkParams,
            AuthenticationCompletionCallback authCallback){
        String authority = rmsSdkParams.get("oauth2.authority");
        owner.resourceId = rmsSdkParams.get("oauth2.resource");
        String userId = rmsSdkParams.get("userId");
        // A new context is built when none exists or the authority changed. Cookies are cleared
        // and the token cache key is prepared before the context is created.
        if (owner.authContext == null || !authority.equals(owner.authContext.getAuthority())) {
            try {
                owner.clearCookies();
                owner.ensureSecretKey();
                
                owner.authContext = new AuthenticationContext(
                        activity, authority, false);
                // Skipping the broker is a global ADAL setting, so sign-in stays within this app's
                // own ADAL prompt.
                AuthenticationSettings.INSTANCE.setSkipBroker(true);
                owner.authContext.setRequestCorrelationId(UUID.randomUUID());
            } catch (Exception e) {
                e.printStackTrace();
                // If setup throws, no ADAL result will ever arrive. The SDK is told of the failure
                // and the session's activity listener is removed.
                authCallback.onFailure();
                AppHub.getInstance().getHomeManager().removeInteractionListener(owner.activityListener);
                return;
            }
        }

        AuthenticationCallback<AuthenticationResult> adalAuthCallback = new RmsAdalCallback(this, authCallback);
        owner.authContext.acquireToken(activity, owner.resourceId,
                "<client-id>", "com.example.reader://authorize", userId,
                owner.autoPrompt ? PromptBehavior.Auto
                        : PromptBehavior.Always, "",
                adalAuthCallback);
    }
}
