/*
 * Finishes user resolution after the RMS SDK creates a UserPolicy from the first template. It
 * hides the waiting dialog, reports the resolved user to the listener and unregisters the
 * session's activity listener. When the policy is issued to an id other than the typed email, the
 * cached ADAL token moves to the issued id. The issued id then becomes the app's current user. A
 * null policy reports the typed email instead and leaves the current user unchanged. Cancel and
 * failure only hide the dialog and unregister the listener.
 */
package com.ralderia.security.rms;

import android.content.Context;

import com.ralderia.app.AppHub;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

class RmsPolicyCallback implements CreationCallback {
    final RmsTemplateCallback parent;
    
    RmsPolicyCallback(RmsTemplateCallback rmsParent) {
        parent = rmsParent;
    }
    
    public void handlePolicy(UserPolicy a_userPolicy) {
        parent.emailCallback.session.hideProgress(parent.emailCallback.activity);
        if (a_userPolicy == null) {
            if (parent.emailCallback.listener != null) {
                parent.emailCallback.listener.onUserResolved(parent.userEmail);
            }
            AppHub.getInstance().getHomeManager().removeInteractionListener(parent.emailCallback.session.activityListener);
        } else {
            RmsUtils.logDebug("---- issuedTo " + a_userPolicy.getIssuedTo());
            if (parent.emailCallback.listener != null) {
                parent.emailCallback.listener.onUserResolved(a_userPolicy.getIssuedTo());
            }
            // When the typed id differs from getIssuedTo(), the token cached under the typed id is
            // re-keyed to the issued id. That keeps the token cache matched with the current user
            // set just below.
            if (!parent.userEmail.equals(a_userPolicy.getIssuedTo())) {
                parent.emailCallback.session.migrateCacheItem(parent.userEmail, a_userPolicy.getIssuedTo());
            }
            AppHub.getInstance().getNavigator().setCurrentUserId(a_userPolicy.getIssuedTo());
            AppHub.getInstance().getHomeManager().removeInteractionListener(parent.emailCallback.session.activityListener);
        }
    }

    @Override
    public Context getContext() {
        return AppHub.getInstance().getContext();
    }

    @Override
    public void onCancel() {
        parent.emailCallback.session.hideProgress(parent.emailCallback.activity);
        AppHub.getInstance().getHomeManager().removeInteractionListener(parent.emailCallback.session.activityListener);
    }

    @Override
    public void onFailure(ProtectionException a_exc) {
        parent.emailCallback.session.hideProgress(parent.emailCallback.activity);
        AppHub.getInstance().getHomeManager().removeInteractionListener(parent.emailCallback.session.activityListener);
    }

    @Override
    public void onSuccess(Object item) {
        handlePolicy((UserPolicy)item);
    }
}
