/*
 * Routes each Intune MAM dialog-fragment lifecycle callback through a matching handle method, so
 * subclasses change behaviour by overriding handleCreate, handleCreateDialog and the rest instead
 * of the onMAM methods. Each onMAM override only forwards its arguments, and its return value if
 * it has one, to its handler. Each default handler calls the MAMDialogFragment version of that
 * callback. The call path is therefore onMAMX, then handleX, then super.onMAMX. A subclass that
 * overrides a handler without calling super.handleX skips the base MAM processing for that step.
 */
package com.ralderia.app.plat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.microsoft.intune.mam.client.support.v4.app.MAMDialogFragment;

public class BaseDialogFragment extends MAMDialogFragment {

	public void handleActivityCreated(Bundle savedInstanceState) {
		// A super call binds to MAMDialogFragment's method, not to the forwarding override further
		// down, so the chain ends here instead of looping back into the handler.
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

	public Dialog handleCreateDialog(Bundle savedInstanceState) {
		// The Dialog built by the superclass is passed back unchanged through onMAMCreateDialog,
		// so a subclass can wrap or replace it here.
		return super.onMAMCreateDialog(savedInstanceState);
	}

	public void handleCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onMAMCreateOptionsMenu(menu, inflater);
	}

	public View handleCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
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

	/**
	 * Forwarding overrides: each hands its arguments straight to the handler and returns the
	 * handler's result, with no logic of its own.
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
	public Dialog onMAMCreateDialog(Bundle savedInstanceState) {
		return handleCreateDialog(savedInstanceState);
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

}
