/*
 * Applies the same forwarding pattern to a MAM fragment activity for create, new intent, resume,
 * pause, activity result and destroy. Each onMAM override calls its protected handle method, whose
 * default invokes the MAMFragmentActivity implementation. Subclasses override the handlers.
 * Leaving out the super handler call skips MAM's processing for that callback.
 */
package com.ralderia.app.plat;

import android.content.Intent;
import android.os.Bundle;

import com.microsoft.intune.mam.client.support.v4.app.MAMFragmentActivity;

public class FxFragmentActivity extends MAMFragmentActivity {

	protected void handlePause() {
		super.onMAMPause();
	}

	protected void handleResume() {
		super.onMAMResume();
	}

	protected void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onMAMActivityResult(requestCode, resultCode, data);
	}

	protected void handleCreate(Bundle savedInstanceState) {
		super.onMAMCreate(savedInstanceState);
	}

	protected void handleDestroy() {
		super.onMAMDestroy();
	}

	protected void handleNewIntent(Intent intent) {
		super.onMAMNewIntent(intent);
	}

	@Override
	public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
		handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onMAMCreate(Bundle savedInstanceState) {
		handleCreate(savedInstanceState);
	}

	@Override
	public void onMAMDestroy() {
		handleDestroy();
	}

	@Override
	public void onMAMNewIntent(Intent intent) {
		handleNewIntent(intent);
	}

	@Override
	public void onMAMPause() {
		handlePause();
	}

	@Override
	public void onMAMResume() {
		handleResume();
	}

}
