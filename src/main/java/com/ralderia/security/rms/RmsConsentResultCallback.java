/*
 * Completes the consent step of opening a protected file. On success, the chosen consents go back
 * to the RMS SDK. A cancel or a ProtectionException releases the latch and posts a Cancelled or
 * Faulted task. Both go through the RmsEmailFileCallback reached as parent.parent.
 */
package com.ralderia.security.rms;

import com.microsoft.rightsmanagement.Consent;
import com.microsoft.rightsmanagement.ConsentCompletionCallback;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.ui.CompletionCallback;

import java.util.Collection;

/*
 * The consent result call back used with Consent activity. Submits the
 * consent results.
 */
class RmsConsentResultCallback implements CompletionCallback {
    final RmsConsentCallback parent;
    final ConsentCompletionCallback completion;
    
    RmsConsentResultCallback(RmsConsentCallback parentCallback, ConsentCompletionCallback consentCompletionCallback) {
        parent = parentCallback;
        completion = consentCompletionCallback;
    }
    
    public void submitConsents(Collection<Consent> allConsents) {
        Collection<Consent> consentsToAsync = allConsents;
        try {
            // A rejected submission posts Faulted with the flag true, while onCancel posts
            // Cancelled with false. In both cases the latch is released before the task is posted.
            completion.submitConsentsWithConsentResults(consentsToAsync);
        } catch (ProtectionException e) {
            parent.parent.callback.release();
            parent.parent.flows.postTask(new RmsTask(RMS_Flows.TaskState.Faulted, e.getLocalizedMessage(), true));
        }
    }

    @Override
    public void onCancel() {
        parent.parent.callback.release();
        parent.parent.flows.postTask(new RmsTask(RMS_Flows.TaskState.Cancelled,
                "Consent Activity was cancelled", false));
    }

    @Override
    public void onSuccess(Object item) {
        // The item is cast unchecked; the consent screen is expected to return a Collection of
        // Consent.
        submitConsents((Collection<Consent>)item);
    }
}
