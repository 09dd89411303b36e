/*
 * Stand-in for the Intune MAM SDK's MAMFragmentActivity (not served by any registry).
 * It forwards Android's activity callbacks to the onMAM* methods that the app overrides.
 */
package com.microsoft.intune.mam.client.support.v4.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Each callback here only calls its onMAM* method, which calls FragmentActivity's own; the MAM
 * SDK's class also applies its app-protection policy there, which this stub skips.
 */
public class MAMFragmentActivity extends FragmentActivity {
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        onMAMCreate(savedInstanceState);
    }

    public void onMAMCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void onResume() {
        onMAMResume();
    }

    public void onMAMResume() {
        super.onResume();
    }

    @Override
    protected final void onPause() {
        onMAMPause();
    }

    public void onMAMPause() {
        super.onPause();
    }

    @Override
    protected final void onDestroy() {
        onMAMDestroy();
    }

    public void onMAMDestroy() {
        super.onDestroy();
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        onMAMNewIntent(intent);
    }

    public void onMAMNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        onMAMActivityResult(requestCode, resultCode, data);
    }

    public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
