/*
 * Passes each activity result first to the ADAL authentication context, when the helper has one,
 * and then to the RMS screen dispatcher, so sign-in and RMS screens both receive results.
 */
package com.ralderia.security.rms;

import android.app.Activity;
import android.content.Intent;

import com.ralderia.app.callback.ActivityCallbackAdapter;

class ActivityResultHandler extends ActivityCallbackAdapter
{
	final RmsManager manager;

	ActivityResultHandler(RmsManager mgr)
	{
		manager = mgr;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(activity, requestCode, resultCode, data);
		try
		{
			AdalAuthCallback helper = manager.getFlows().getAuthHelper();
			if (helper.getAuthContext() != null)
				helper.getAuthContext().onActivityResult(requestCode, resultCode, data);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		// Runs even when the ADAL step threw, because that exception is caught and only printed.
		RMS_Flows.dispatchActivityResult(requestCode, resultCode, data);
	}
}
