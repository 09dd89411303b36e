/*
 * Hooks the activity's key handling so that pressing back while this session's form filler is the
 * tool manager's current handler clears the current annotation and closes the filler. Every other
 * activity callback has an empty body, and onPrepareOptionsMenu returns false.
 */
package com.ralderia.annot.formfiller;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.ralderia.app.callback.ActivityCallbacks;

class BackKeyListener implements ActivityCallbacks {

    final com.ralderia.annot.formfiller.FormFillerSession       SESSION;

    BackKeyListener(FormFillerSession session) {
        SESSION = session;
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Activity act, Configuration config) {
    }

    @Override
    public boolean onPrepareOptionsMenu(Activity act) {
        return false;
    }

    @Override
    public boolean onKeyDown(Activity act, int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is consumed, and only while a field of this
        // session's filler is selected. Otherwise false lets other handlers see the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && SESSION.app.getToolManager().getCurrentHandler() == SESSION.filler) {
            // The selection is cleared before close() runs, so the filler closes with no
            // annotation current; the true result then stops the back key from going further.
            SESSION.docView.getDocument().setCurrentAnnot(null, true);
            SESSION.filler.close();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onUserInteraction(Activity act) {
    }

    @Override
    public void onBackPressed(Activity act) {
    }

    public void onResume(Activity act) {
    }

    public void onPause(Activity act) {
    }
}
