/*
 * Gives a MAM support fragment the same callback-to-handler routing as the dialog base. Each onMAM
 * lifecycle override, including onMAMViewCreated, forwards to a handle method. Each default
 * handler then invokes the MAMFragment implementation, so the call runs onMAMX, then handleX, then
 * super.onMAMX. Subclasses override handlers such as handleCreateView or handleViewCreated. A
 * subclass that does not call the super handler drops MAM's own processing for that callback.
 */
package com.ralderia.app.plat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.microsoft.intune.mam.client.support.v4.app.MAMFragment;

public class BaseFragment extends MAMFragment {

	public void handleActivityCreated(Bundle savedInstanceState) {
		super.onMAMActivityCreated(savedInstanceState);
	}

	protected void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onMAMActivityResult(requestCode, resultCode, data);
	}

	public void handleAttach(Activity activity) {
		super.onMAMAttach(activity);
	}

	protected void handleCreate(Bundle savedInstanceState) {
		super.onMAMCreate(savedInstanceState);
	}

	public void handleCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onMAMCreateOptionsMenu(menu, inflater);
	}

	public View handleCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view returned by the superclass travels back through onMAMCreateView unchanged, so
		// an override here decides which view the fragment shows.
		return super.onMAMCreateView(inflater, container, savedInstanceState);
	}

	protected void handleDestroy() {
		super.onMAMDestroy();
	}

	public void handleDetach() {
		super.onMAMDetach();
	}

	protected void handlePause() {
		super.onMAMPause();
	}

	protected void handleResume() {
		super.onMAMResume();
	}

	public void handleSaveInstanceState(Bundle outState) {
		super.onMAMSaveInstanceState(outState);
	}

	public void handleViewCreated(View view, Bundle savedInstanceState) {
		// Calling super targets MAMFragment's method directly, bypassing this class's
		// onMAMViewCreated override, so the handler cannot recurse.
		super.onMAMViewCreated(view, savedInstanceState);
	}

	/**
	 * Forwarders only: arguments and return values pass to the handlers untouched.
	 */
	@Override
	public void onMAMActivityCreated(Bundle savedInstanceState) {
		handleActivityCreated(savedInstanceState);
	}

	@Override
	public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
		handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onMAMAttach(Activity activity) {
		handleAttach(activity);
	}

	@Override
	public void onMAMCreate(Bundle savedInstanceState) {
		handleCreate(savedInstanceState);
	}

	@Override
	public void onMAMCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		handleCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onMAMCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return handleCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onMAMDestroy() {
		handleDestroy();
	}

	@Override
	public void onMAMDetach() {
		handleDetach();
	}

	@Override
	public void onMAMPause() {
		handlePause();
	}

	@Override
	public void onMAMResume() {
		handleResume();
	}

	@Override
	public void onMAMSaveInstanceState(Bundle outState) {
		handleSaveInstanceState(outState);
	}

	@Override
	public void onMAMViewCreated(View view, Bundle savedInstanceState) {
		handleViewCreated(view, savedInstanceState);
	}

}
