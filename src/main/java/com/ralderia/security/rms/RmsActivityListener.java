/*
 * Routes activity results to the two parts of the RMS sign-in that start screens. The session's
 * ADAL context gets every result. EmailActivity gets results for request code 1, the code
 * chooseUserEmail uses to show it.
 */
package com.ralderia.security.rms;

import android.app.Activity;
import android.content.Intent;

import com.ralderia.app.callback.ActivityCallbackAdapter;
import com.microsoft.rightsmanagement.ui.EmailActivity;

class RmsActivityListener extends ActivityCallbackAdapter {
    final RmsUserSession session;
    
    RmsActivityListener(RmsUserSession userSession) {
        session = userSession;
    }
    @Override
    public void onActivityResult(Activity a_activity, int a_requestCode, int a_resultCode, Intent data) {
        super.onActivityResult(a_activity, a_requestCode, a_resultCode, data);

        // authContext stays null until the first token request builds it, so results arriving
        // before that skip ADAL.
        if (session.authContext != null) {
            session.authContext.onActivityResult(a_requestCode, a_resultCode, data);
        }

        switch (a_requestCode) {
        case 1:
            EmailActivity.onActivityResult(a_resultCode, data);
            break;
        default:
            break;
        }
    }
}
