/*
 * Hosts the signature controller in a fragment that forces landscape while attached. A callback
 * must be set through setCallback or setCallbackWithConfig before attach; without one, the
 * fragment pops itself off the back stack. handleAttach creates the controller. handleCreateView
 * reloads it and sets it up only when the screen is wider than tall; otherwise
 * onConfigurationChanged finishes the setup later. handleDetach restores the earlier orientation
 * and releases the controller.
 */
package com.ralderia.module.signature;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.app.AppHub;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.plat.BaseFragment;

public class SignatureFragment extends BaseFragment {
	private SignatureCallback callback;
	private SignatureController signatureView;
	private SignatureConfig signConfig;
	/**
	 * True once setup has run for the current view; false makes onConfigurationChanged run setup
	 * on the next landscape change.
	 */
	private boolean viewInitialized;
	private boolean attached;
	private int savedOrientation;

	@Override
	public View handleCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		logDebug("onCreateView");
		// A null controller means handleAttach found no callback, so the fragment pops itself
		// again and returns the base class's view.
		if (signatureView == null) {
			getActivity().getSupportFragmentManager().popBackStack();
			view = super.handleCreateView(inflater, container, savedInstanceState);
		} else {
			// A view can have only one parent, so the controller's view is removed from any parent
			// left by an earlier creation before it is returned here.
			ViewGroup vgParent = (ViewGroup) signatureView.getView().getParent();
			if (vgParent != null) {
				logDebug("view != null");
				vgParent.removeView(signatureView.getView());
			}
			signatureView.reload();
			// Setup needs landscape dimensions. A 1920x1080 screen sets up now; a 1080x1920 screen
			// leaves viewInitialized false and waits for onConfigurationChanged.
			if (AppHub.getInstance().getUtils().getScreenWidth() > AppHub.getInstance().getUtils().getScreenHeight()) {
				logDebug("onCreateView init");
				// Without a config the controller gets only the screen size; with one it also gets
				// the title, bitmap, bounds, stroke colour and width.
				if (signConfig == null) {
					signatureView.setup(AppHub.getInstance().getUtils().getScreenWidth(), AppHub.getInstance().getUtils().getScreenHeight());
				} else {
					signatureView.setup(AppHub.getInstance().getUtils().getScreenWidth(), AppHub.getInstance().getUtils().getScreenHeight(), signConfig.title, signConfig.bitmap, signConfig.bounds, signConfig.strokeColor, signConfig.strokeWidth);
				}
				viewInitialized = true;
			} else {
				viewInitialized = false;
			}
			view = signatureView.getView();
		}
		return view;
	}

	@Override
	public void handleAttach(Activity activity) {
		super.handleAttach(activity);
		logDebug("onAttach");
		if (!hasCallback()) {
			getActivity().getSupportFragmentManager().popBackStack();
		} else {
			if (signatureView == null)
				signatureView = new SignatureController(callback);
			// Saved before landscape is forced, so handleDetach can put it back.
			savedOrientation = activity.getRequestedOrientation();
			// API level 8 and below use the fixed landscape constant; later levels allow either
			// landscape direction through the sensor constant.
			if (Build.VERSION.SDK_INT <= 8) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
			// The orientation was changed only on this branch, so detach restores it only when
			// this flag is set.
			attached = true;
		}
	}

	@Override
	public void handleCreate(Bundle savedInstanceState) {
		super.handleCreate(savedInstanceState);
		logDebug("onCreate");
	}

	@Override
	public void handleViewCreated(View view, Bundle savedInstanceState) {
		super.handleViewCreated(view, savedInstanceState);
		logDebug("onViewCreated");
	}

	private boolean hasCallback() {
		logDebug("CheckInit:" + "...");
		return callback != null;
	}

	void setCallback(SignatureCallback callback) {
		this.callback = callback;
	}

	void setCallbackWithConfig(SignatureCallback callback, SignatureConfig config) {
		this.callback = callback;
		this.signConfig = config;
	}

	void logDebug(final Object msg) {
		AppLogger.debug("##InkSign Module##", msg.toString());
	}

	@Override
	public void handleActivityCreated(Bundle savedInstanceState) {
		super.handleActivityCreated(savedInstanceState);
		logDebug("onActivityCreated");
	}

	@Override
	public void handleSaveInstanceState(Bundle outState) {
		super.handleSaveInstanceState(outState);
		logDebug("onSaveInstanceState");
	}

	@Override
	public void handleDetach() {
		super.handleDetach();
		if (attached)
			getActivity().setRequestedOrientation(savedOrientation);
		logDebug("onDetach");
		// The controller is released but the field keeps it, so a later attach reuses it instead
		// of creating a new one.
		if (signatureView != null)
			signatureView.release();
		attached = false;
	}

	boolean isAttached() {
		return attached;
	}

	public void refreshSignView() {
		if (signatureView != null)
			signatureView.reload();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		logDebug("onConfigurationChanged");
		// Finishes a setup that handleCreateView deferred. It runs once, because viewInitialized
		// is set before setup.
		if (!viewInitialized) {
			if (AppHub.getInstance().getUtils().getScreenWidth() > AppHub.getInstance().getUtils().getScreenHeight()) {
				viewInitialized = true;
				logDebug("onConfigurationChanged init");
				if (signConfig == null) {
					signatureView.setup(AppHub.getInstance().getUtils().getScreenWidth(), AppHub.getInstance().getUtils().getScreenHeight());
				} else {
					signatureView.setup(AppHub.getInstance().getUtils().getScreenWidth(), AppHub.getInstance().getUtils().getScreenHeight(), signConfig.title, signConfig.bitmap, signConfig.bounds, signConfig.strokeColor, signConfig.strokeWidth);
				}
			}
		}
	}
}
