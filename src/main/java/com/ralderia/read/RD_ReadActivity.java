package com.ralderia.read;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

import com.ralderia.app.AppHub;
import com.ralderia.app.plat.FxFragmentActivity;

/**
 * The reader screen; HomeManager.openFile starts it with the document path in the "filePath"
 * extra. It shows the reader's main frame, passes its events to the reader's dispatchers and
 * opens the file through the reader; Back closes the document and the screen.
 */
public class RD_ReadActivity extends FxFragmentActivity {
	private DocumentController reader;

	@Override
	protected void handleCreate(Bundle savedInstanceState) {
		super.handleCreate(savedInstanceState);
		reader = (DocumentController) AppHub.getInstance().getReaderManager();
		reader.attach(this);
		setContentView(reader.getMainFrame().getContentView());
		reader.getLifecycleDispatcher().onActivityCreated(this, savedInstanceState);
		reader.openFile(getIntent().getStringExtra("filePath"));
	}

	@Override
	protected void onStart() {
		super.onStart();
		reader.getLifecycleDispatcher().onActivityStarted(this);
	}

	@Override
	protected void handleResume() {
		super.handleResume();
		reader.getLifecycleDispatcher().onActivityResumed(this);
	}

	@Override
	protected void handlePause() {
		reader.getLifecycleDispatcher().onActivityPaused(this);
		super.handlePause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		reader.getLifecycleDispatcher().onActivityStopped(this);
	}

	@Override
	protected void handleDestroy() {
		reader.getLifecycleDispatcher().onActivityDestroyed(this);
		reader.detach(this);
		super.handleDestroy();
	}

	@Override
	protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
		super.handleActivityResult(requestCode, resultCode, data);
		reader.getInteractionDispatcher().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		reader.getInteractionDispatcher().onConfigurationChanged(this, newConfig);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return reader.getInteractionDispatcher().onPrepareOptionsMenu(this) && super.onPrepareOptionsMenu(menu);
	}

	/**
	 * A key the reader's callbacks consume goes no further, Back included.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (reader.getInteractionDispatcher().onKeyDown(this, keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		reader.getInteractionDispatcher().onUserInteraction(this);
	}

	@Override
	public void onBackPressed() {
		reader.getInteractionDispatcher().onBackPressed(this);
		reader.closeDocument();
	}
}
