/*
 * Forwards a consent screen result to RMS_Flows. Result code 1 reports an accepted consent through
 * onConsentResult(true, null). Any other code, and a cancel, is ignored.
 */
package com.ralderia.security.rms;

import com.microsoft.rightsmanagement.ui.CompletionCallback;

class RmsFlowResultCallback implements CompletionCallback {
    final RMS_Flows flows;
    
    RmsFlowResultCallback(RMS_Flows parent) {
        flows= parent;
    }

    public void handleResult(Integer consentResult) {
        switch(consentResult)
        {
        case 1:
            flows.onConsentResult(true,null);
            break;
        default:
            break;
        }        
    }
    
    @Override
    public void onCancel() {
        // nothing
    }

    @Override
    public void onSuccess(Object item) {
        handleResult((Integer)item);
    }
}
