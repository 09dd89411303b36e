/*
 * Stand-in for the Microsoft RMS UI library's UserPolicyViewerActivity (not served by any
 * registry): shows a policy's rights; with flags 1 the user may ask to change them (result 1).
 */
package com.microsoft.rightsmanagement.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.ui.utils.Logger;

import java.util.Collection;

public class UserPolicyViewerActivity extends StandInActivity {
    private static CompletionCallback<Integer> sCallback;

    public static void show(int requestCode, Activity activity, UserPolicy policy, Collection<String> rights, int flags,
            CompletionCallback<Integer> callback) {
        sCallback = callback;
        activity.startActivityForResult(new Intent(activity, UserPolicyViewerActivity.class)
                .putExtra("policy", policy.getName() + "\n" + policy.getOwner() + "\n" + String.join(", ", rights))
                .putExtra("flags", flags), requestCode);
    }

    public static void onActivityResult(int resultCode, Intent data) {
        CompletionCallback<Integer> callback = sCallback;
        sCallback = null;
        if (callback == null)
            return;
        Logger.getInstance().d("UserPolicyViewerActivity", "result " + resultCode);
        if (resultCode == RESULT_OK && data != null)
            callback.onSuccess(data.getIntExtra(EXTRA_RESULT, 0));
        else
            callback.onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addText(getIntent().getStringExtra("policy"));
        if (getIntent().getIntExtra("flags", 0) == 1)
            addButton("Change permissions", v -> finishWith(new Intent().putExtra(EXTRA_RESULT, 1)));
    }
}
