/*
 * Screen for starting and stopping the Wi-Fi file-transfer HTTP service. The running flag lives in
 * WifiUtil: onCreate resets it to stopped, and StartStopClickListener handles the button. onStop
 * stops WIFI_HTTPService if the flag says it is running, then clears the flag. refreshAddress and
 * refreshButtonState redraw the address text, button label and switch images from one running
 * flag, and every call here passes both of them the same value.
 */
package com.Zaltero.cloud.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;

import java.io.IOException;

public class WIFI_AWSActivity extends Activity
{

    final void refreshAddress(boolean isRunning)
    {
        TextView addressTextView = (TextView) findViewById(R.id.textview_address);
        String address = getString(R.string.file_transfers_addr_over_wifi);
        if (isRunning)
        {
            Context context = this;
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(context);
            try
            {
                String ip = WifiUtil.getLocalIpAddress(this);
                // The port is stored as a string preference and defaults to 8080 when unset.
                String port = prefs.getString("prefServerPort", "8080");
                address = "http://" + ip + ":" + port;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        addressTextView.setText(address);
    }

    /**
     * Each of the three views switches between two resources depending on isRunning.
     */
    final void refreshButtonState(boolean isRunning)
    {
        ((Button)findViewById(R.id.btnStartStop)).setText(isRunning ? getString(R.string.wifi_btn_lable_running) : getString(R.string.wifi_btn_lable_default));
        ((Button)findViewById(R.id.btnStartStop)).setBackgroundResource(isRunning ? R.drawable.cps_wifi_switch_pressed : R.drawable.cps_wifi_switch_normal);
        ((ImageView)findViewById(R.id.wifiswitch)).setBackgroundResource(isRunning ? R.drawable.cps_cloud_settings_on : R.drawable.cps_cloud_settings_off);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_demo);
        ((Button) findViewById(R.id.btnStartStop)).setOnClickListener(new StartStopClickListener(this));
        // Every link type Linkify recognises in the info text becomes clickable.
        Linkify.addLinks(((TextView)findViewById(R.id.textviewInfo)), Linkify.ALL);

        // Marks the HTTP service as not running
        WifiUtil.setServerRunning(this, false);

        // Shows the stopped state
        refreshAddress(false);
        refreshButtonState(false);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the activity, which leads to onStop and so stops a running server.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        // Leaving the screen stops the server whenever WifiUtil reports it running, and resets the
        // views to the stopped state.
        Intent i = new Intent(this, WIFI_HTTPService.class);
        // Stop the HTTP service if it is running
        if (WifiUtil.isServerRunning(this))
        {
            stopService(i);
            WifiUtil.setServerRunning(this, false);
            refreshAddress(false);
            refreshButtonState(false);
        }
        super.onStop();
    }
}
