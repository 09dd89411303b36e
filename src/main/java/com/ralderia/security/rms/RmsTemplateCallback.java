/*
 * Handles the template list that the RMS SDK returns for the chosen email. With no templates, the
 * email is accepted as is. The dialog is hidden, the listener and the app's current user get the
 * email, and the session's activity listener is removed. Otherwise it turns autoPrompt back on and
 * asks the SDK to create a UserPolicy from the first template, leaving the rest to
 * RmsPolicyCallback. If that call throws, it falls back to the same handling as an empty list.
 * Cancel and failure hide the dialog and drop the listener, and failure also shows the SDK's
 * message for 6000 ms.
 */
package com.ralderia.security.rms;

import android.content.Context;

import com.ralderia.app.AppHub;
import com.ralderia.app.logger.AppLogger;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.TemplateDescriptor;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.util.List;

class RmsTemplateCallback implements CreationCallback {
    final RmsEmailCompletionCallback emailCallback;
    final String userEmail;
    
    RmsTemplateCallback(RmsEmailCompletionCallback emailCall, String email) {
        emailCallback = emailCall;
        userEmail = email;
    }
    
    public void handleTemplates(List<TemplateDescriptor> a_templateDescriptors) {
        RmsUtils.logDebug("RMS User " + 
                "getTemplatesCreationCallback templateDescriptors:"
                        + a_templateDescriptors.size());
        // Without a template no policy can be created, so the typed email is taken as the resolved
        // user.
        if (a_templateDescriptors.size() == 0) {
            emailCallback.session.hideProgress(emailCallback.activity);
            if (emailCallback.listener != null) {
                emailCallback.listener.onUserResolved(userEmail);
            }
            AppHub.getInstance().getNavigator().setCurrentUserId(userEmail);
            AppHub.getInstance().getHomeManager().removeInteractionListener(emailCallback.session.activityListener);
            return;
        }
        try {
            RmsPolicyCallback policyCallback = new RmsPolicyCallback(this);
            // Switches token requests made during policy creation to PromptBehavior.Auto, which
            // prompts only when ADAL has no usable token, typically right after the forced
            // sign-in.
            emailCallback.session.autoPrompt = true;
            // Only the first template is used. The 0 and null arguments pass no extra flags or
            // data to the SDK.
            UserPolicy.create(a_templateDescriptors.get(0), userEmail,
                    emailCallback.requestCallback,
                    0, null,
                    policyCallback);
        } catch (Exception e) {
            e.printStackTrace();
            emailCallback.session.hideProgress(emailCallback.activity);
            if (emailCallback.listener != null) {
                emailCallback.listener.onUserResolved(userEmail);
            }
            AppHub.getInstance().getNavigator().setCurrentUserId(userEmail);
            AppHub.getInstance().getHomeManager().removeInteractionListener(emailCallback.session.activityListener);
        }
    }

    @Override
    public Context getContext() {
        // The picker's activity serves as the SDK context here, whereas RmsPolicyCallback returns
        // the application context.
        return emailCallback.activity;
    }

    @Override
    public void onCancel() {
        AppLogger.debug("RMS_USER",
                "getTemplatesCreationCallback OnCancel");
        emailCallback.session.hideProgress(emailCallback.activity);
        AppHub.getInstance().getHomeManager().removeInteractionListener(emailCallback.session.activityListener);
    }

    @Override
    public void onFailure(ProtectionException a_exc) {
        AppLogger.debug("RMS_USER",
                "getTemplatesCreationCallback onFailure:" + a_exc.getLocalizedMessage());
        emailCallback.session.hideProgress(emailCallback.activity);
        AppHub.getInstance().getDialogManager().showMessage(a_exc.getLocalizedMessage(), 6000L);
        AppHub.getInstance().getHomeManager().removeInteractionListener(emailCallback.session.activityListener);
    }

    @Override
    public void onSuccess(Object item) {
        handleTemplates((List<TemplateDescriptor>)item);
    }
}
