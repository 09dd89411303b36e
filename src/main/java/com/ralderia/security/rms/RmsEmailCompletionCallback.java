/*
 * Continues chooseUserEmail after the user picks an address in EmailActivity. It shows a waiting
 * dialog, switches token requests to always prompt, and asks the RMS SDK for that user's
 * templates, passing the list to an RmsTemplateCallback. If starting that request throws, or the
 * email screen is cancelled, the session's activity listener is removed. The flow then ends
 * without calling the result listener.
 */
package com.ralderia.security.rms;

import android.support.v4.app.FragmentActivity;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.microsoft.rightsmanagement.AuthenticationRequestCallback;
import com.microsoft.rightsmanagement.TemplateDescriptor;
import com.microsoft.rightsmanagement.ui.CompletionCallback;

class RmsEmailCompletionCallback implements CompletionCallback {
    final RmsUserResultListener listener;
    final AuthenticationRequestCallback requestCallback;
    final FragmentActivity activity;
    final RmsUserSession session;

    RmsEmailCompletionCallback(RmsUserSession userSession, RmsUserResultListener result,
            FragmentActivity act, AuthenticationRequestCallback request) {
        session = userSession;
        listener = result;
        activity = act;
        requestCallback = request;
    }

    public void handleEmail(String a_email) {
        RmsUtils.logDebug("RMS User " + 
                "emailActivityCompletionCallback onSuccess:" + a_email);
        RmsTemplateCallback templateCallback = new RmsTemplateCallback(this, a_email);
        try {
            session.showProgress(
                    activity,
                    AppResource.getString("rv_sign_waiting",
                            R.string.rv_sign_waiting));
            // With autoPrompt false, RmsTokenRequestCallback requests PromptBehavior.Always, so
            // fetching templates forces an interactive sign-in for the chosen address.
            session.autoPrompt = false;            
            TemplateDescriptor.getTemplates(a_email,
                    requestCallback, templateCallback);
        } catch (Exception e) {
            // Only exceptions thrown while starting the request land here. Failures reported later
            // arrive through RmsTemplateCallback.onFailure, which also hides the dialog.
            session.hideProgress(activity);
            AppHub.getInstance().getHomeManager().removeInteractionListener(session.activityListener);
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        AppHub.getInstance().getHomeManager().removeInteractionListener(session.activityListener);
    }

    @Override
    public void onSuccess(Object item) {
        handleEmail((String) item);
    }
}
