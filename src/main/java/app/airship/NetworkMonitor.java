/*
 * Relays connectivity changes to one stored listener. startListening saves the listener and then
 * registers a single NetworkCallback with the system ConnectivityManager; onAvailable calls the
 * listener's a with true, and onLost calls it with false. From API 24 the callback follows the
 * default network, and on earlier versions it covers any network that offers internet capability.
 */
package app.airship;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.urbanairship.UAirship;
import com.urbanairship.util.q_2;

public class NetworkMonitor {

    private q_2.a_2 listener;

    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback(){
        @Override
        public void onAvailable(Network network) {
            if (listener != null) {
                listener.a(true);
            }
        }

        @Override
        public void onLost(Network network) {
            if (listener != null) {
                listener.a(false);
            }
        }
    };

    public void registerCallback(){
        ConnectivityManager cm = (ConnectivityManager)
                UAirship.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cm.registerDefaultNetworkCallback(this.networkCallback);
        }else{
            cm.registerNetworkCallback(new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), this.networkCallback);
        }

    }

    public void startListening(q_2.a_2 listener){
        // The listener must be saved before registering, because registration can deliver
        // onAvailable at once for a network that is already connected.
        this.listener = listener;
        this.registerCallback();
    }

}
