/*
 * Decides whether the cloud service is available and stores the answer in
 * CloudConfig.networkAvailable. If the saved IP string contains the current local IP, the stored
 * state is reused. Otherwise, when the active network is up, the Wi-Fi MAC address is passed to
 * CloudUtils.checkActivation and the result is saved. Callers register with whenReady to learn
 * when run has finished.
 */
package com.ralderia.home.cloud;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ralderia.app.AppHub;

class NetworkCheckTask implements Runnable
{
    final CloudHomeModule owner;
    public boolean ready;    
    CloudTaskCallback callback;
    
    NetworkCheckTask( CloudHomeModule module )
    {
        owner = module;
        ready = false;
    }
    
    /**
     * Calls back at once if run has finished; otherwise keeps the callback for run. Only one
     * callback is held, so a second call before run finishes replaces the first.
     */
    void whenReady( CloudTaskCallback callback )
    {
        if( ready )
            callback.onDone();
        else
            this.callback = callback;
    }
    
    public void run( )
    {
        ConnectivityManager connectivityManager = ( ConnectivityManager ) AppHub.getInstance().getContext().getSystemService( Context.CONNECTIVITY_SERVICE );
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo(); 
        String savedIp = AppHub.getInstance().getPrefs().getString( CloudConfig.getIpPrefsName(), CloudHomeModule.ipKey, null);
        String localIp = CloudUtils.getLocalIpAddress();
        // reuse the stored state while the address has not changed
        if( ! ( savedIp != null && localIp != null && savedIp.contains( localIp ) ) ) {
            if( networkInfo == null || !networkInfo.isAvailable() )
                CloudConfig.networkAvailable = false;
            else {
                // Without a MAC address activation stays false, so false is saved and the cloud is
                // marked unavailable.
                boolean activated = false;
                WifiInfo wifiInfo = ( ( WifiManager ) AppHub.getInstance().getContext().getSystemService( Context.WIFI_SERVICE ) ).getConnectionInfo();
                if( wifiInfo.getMacAddress() != null )
                    activated = CloudUtils.checkActivation( wifiInfo.getMacAddress() );
                if( activated )
                    owner.showCloudTips = true;
                AppHub.getInstance().getPrefs().putBoolean( CloudConfig.getStatePrefsName(), CloudHomeModule.cloudStateKey, activated);
                CloudConfig.networkAvailable = activated;
            }
        } else {
            CloudConfig.networkAvailable = AppHub.getInstance().getPrefs().getBoolean( CloudConfig.getStatePrefsName(), CloudHomeModule.cloudStateKey, false);
        }        
        // ready is set before the callback runs, so a whenReady call made from inside the callback
        // is answered at once.
        ready = true;
        if( callback != null )
            callback.onDone();
    }
    
}
