package com.ralderia.security.rms;

import android.app.Activity;

import com.ralderia.app.AppHub;
import com.microsoft.rightsmanagement.Consent;
import com.microsoft.rightsmanagement.ConsentCallback;
import com.microsoft.rightsmanagement.ConsentCompletionCallback;
import com.microsoft.rightsmanagement.ui.CompletionCallback;
import com.microsoft.rightsmanagement.ui.ConsentActivity;

import java.util.Collection;

/*
 * Receives the consents for the recipient of a protected file and shows the
 * ConsentActivity; its result is handed back through the
 * ConsentCompletionCallback.
 */
class RmsConsentCallback implements ConsentCallback {
    final RmsEmailFileCallback parent;
    
    RmsConsentCallback(RmsEmailFileCallback parentCallback) {
        parent = parentCallback;
    }
    
    @Override
    public void consents(Collection<Consent> consents,
            ConsentCompletionCallback completionCallback) {
        // run consent activity
        CompletionCallback resultCallback = new RmsConsentResultCallback(this, completionCallback);
        
        // The consent screen opens on the current reader's activity, so a reader must be open when
        // consents arrive.
        Activity activity = AppHub.getInstance().getReaderManager().getCurrentReader().getActivity();
        
        // Request code 4 is the one used for the consent screen's result.
        ConsentActivity.show(4,// request code
                activity, consents, resultCallback);
    }
}
