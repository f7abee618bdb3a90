/*
 * Listens for system connectivity-change broadcasts and forwards them to native code through
 * reachabilityChanged, but only while some network is up or coming up. start registers a new
 * receiver on the given context, and stop unregisters the one held in the static field. Once stop
 * clears that field, onReceive ignores any broadcast still being delivered. getConnectionType can
 * also be called on its own, and it checks mobile before Wi-Fi.
 */
package ru.yandex.speechkit.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.util.Log;

public class NetworkReachabilityHelper extends BroadcastReceiver {

    static final String TAG = "SpeechKit";					

    /**
     * Return codes of getConnectionType.
     */
    static int CONNECTION_TYPE_NONE = 0;
    static int CONNECTION_TYPE_MOBILE = 1;
    static int CONNECTION_TYPE_WIFI = 2;

    static NetworkReachabilityHelper instance = null;              

    public static void start(Context context) {                    
        // stop unregisters whatever receiver this field holds when it is called.
        instance = new NetworkReachabilityHelper();                

        context.registerReceiver(                                  
            instance, 
            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
		);
    }

    public static void stop(Context context) {                     
        if (instance != null) {
            context.unregisterReceiver(instance);
        }
        instance = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Network connectivity change");
        // A broadcast arriving after stop has cleared the instance is dropped.
        if (instance != null)                                      
        {
            // Losing all connectivity is not reported; native code hears only about changes that
            // leave a network up or connecting.
            if (getConnectionType(context) != CONNECTION_TYPE_NONE)
                reachabilityChanged();                            
        }
    }

    public static int getConnectionType(Context context) {         
        int result = CONNECTION_TYPE_NONE;                        
        ConnectivityManager cm = (ConnectivityManager)
                                  context.getSystemService(
                                  Context.CONNECTIVITY_SERVICE    
        );
        NetworkInfo mobileNetwork =
                   cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State mobileState;
        if (mobileNetwork != null) {
            mobileState = mobileNetwork.getState();
            // CONNECTING counts as available. Mobile is checked first, so with both mobile and
            // Wi-Fi up the result is CONNECTION_TYPE_MOBILE.
            if (mobileState == State.CONNECTED ||                 
                mobileState == State.CONNECTING)                  
            {
                return CONNECTION_TYPE_MOBILE;
            }
        }
        NetworkInfo wifiNetwork =                                 
                   cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifiState;
        if (wifiNetwork != null) {
            wifiState = wifiNetwork.getState();
            if (wifiState == State.CONNECTED ||                   
                wifiState == State.CONNECTING)                    
            {
                result = CONNECTION_TYPE_WIFI;
            }
        }
        return result;
    }

    /**
     * Implemented in native code; it is called on the thread that delivers the broadcast, the main
     * thread for a receiver registered this way.
     */
    static native void reachabilityChanged();
}
