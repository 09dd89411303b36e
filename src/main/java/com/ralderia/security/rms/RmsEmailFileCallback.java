/*
 * Handles the step after an address is chosen while opening a protected file. It posts progress
 * tasks to RMS_Flows and then starts ProtectedFileInputStream.create on the input stream. That
 * call gets the address, the authentication helper from flows, a consent callback and a
 * file-creation callback. Both callbacks keep a reference back to this object and use its flows,
 * latch and streams. When the flow stops here, whether by cancel or by an exception while starting
 * creation, this callback posts the matching task and releases the latch.
 */
package com.ralderia.security.rms;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.common.ResultListener;
import com.ralderia.app.util.AppResource;
import com.microsoft.rightsmanagement.ProtectedFileInputStream;
import com.microsoft.rightsmanagement.ui.CompletionCallback;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/*
 * The email selector activity result call back. Once a user is selected,
 * ProtectedFileInputStream.create is started with this user id.
 */
class RmsEmailFileCallback implements CompletionCallback {
    final RMS_Flows flows;
    final RmsLatch callback;
    final FileOutputStream output;
    final ResultListener progress;
    final FileInputStream input;
    
    RmsEmailFileCallback(RMS_Flows parent, RmsLatch c, FileOutputStream o, ResultListener callback, FileInputStream i) {
        flows = parent;
        this.callback = c;
        output = o;
        progress = callback;
        input = i;
    }
    
    public void handleEmailItem(String data) {
        // user has selected an email
        String rpassword = data;
        RmsUtils.logDebug("emailActivityCompletionCallback item:" + rpassword);
        
        // The Completed task for the email step is posted before the Starting task for stream
        // creation, so observers of flows see the steps in that order.
        flows.postTask(new RmsTask(RMS_Flows.TaskState.Completed,
                "Email id was recieved", false));
        try {
            // open the protected input stream for the selected user
            RmsConsentCallback consentCallback = new RmsConsentCallback(this);
            // The selected address becomes the user id that the SDK uses for authentication and
            // consent while decrypting.
            RmsFileCreationCallback filecallback = new RmsFileCreationCallback(this, rpassword);
            
            flows.postTask(new RmsTask(RMS_Flows.TaskState.Starting,
                    AppResource.getString("rv_sign_waiting",
                            R.string.rv_sign_waiting), true));
            
            ProtectedFileInputStream.create(
                    input, rpassword, flows.getAuthHelper(),
                    consentCallback, 0, filecallback);

        } catch (Exception e) {
            e.printStackTrace();
            // The fault is posted before the latch is released, the same order onCancel uses.
            flows.postTask(new RmsTask(RMS_Flows.TaskState.Faulted, e.getLocalizedMessage(), true));
            callback.release();
        }
    }

    @Override
    public void onCancel() {
        flows.postTask(new RmsTask(RMS_Flows.TaskState.Cancelled,
                "Email Activity was cancelled", false));
        callback.release();
    }

    @Override
    public void onSuccess(Object item) {
        handleEmailItem((String) item);
    }
}
