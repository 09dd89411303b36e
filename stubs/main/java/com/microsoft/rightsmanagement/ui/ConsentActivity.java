/*
 * Stand-in for the Microsoft RMS UI library's ConsentActivity (not served by any registry): the
 * user accepts the consents asked, and the callback gets them answered.
 */
package com.microsoft.rightsmanagement.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.microsoft.rightsmanagement.Consent;
import com.microsoft.rightsmanagement.ui.utils.Logger;

import java.util.Collection;

public class ConsentActivity extends StandInActivity {
    private static CompletionCallback<Collection<Consent>> sCallback;
    private static Collection<Consent> sConsents;

    public static void show(int requestCode, Activity activity, Collection<Consent> consents,
            CompletionCallback<Collection<Consent>> callback) {
        sCallback = callback;
        sConsents = consents;
        activity.startActivityForResult(new Intent(activity, ConsentActivity.class), requestCode);
    }

    public static void onActivityResult(int resultCode, Intent data) {
        CompletionCallback<Collection<Consent>> callback = sCallback;
        sCallback = null;
        if (callback == null)
            return;
        Logger.getInstance().d("ConsentActivity", "result " + resultCode);
        if (resultCode == RESULT_OK) {
            for (Consent consent : sConsents)
                consent.setAccepted(true);
            callback.onSuccess(sConsents);
        } else {
            callback.onCancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (Consent consent : sConsents)
            addText("Allow contacting " + consent.getUrl());
        addButton("Accept", v -> finishWith(new Intent()));
    }
}
