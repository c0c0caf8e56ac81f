/*
 * Two stateless checks on device connectivity through ConnectivityManager. getConnectionQuality
 * grades the active network from 1 to 4 and uses downstream bandwidth only for mobile networks.
 * hasActiveNetwork reports whether the active network has any of four transports. A null context
 * gives the lowest answer in both.
 */
package app.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

public final class NetworkHelper {

    // 1 = offline, 2..4 = slow to fast; 4 also when the network state can't be read
    @SuppressLint("MissingPermission")
    public static int getConnectionQuality(Context context) {
        if (context != null) {
            // A null context or a missing INTERNET permission ends at the final return 1; a
            // checkSelfPermission result of 0 means granted.
            if (ContextCompat.checkSelfPermission(context, "android.permission.INTERNET") == 0) {
                // Without ACCESS_NETWORK_STATE the state can't be queried, so this falls to return
                // 4 rather than to offline.
                if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == 0) {
                    try {
                        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo info = cm.getActiveNetworkInfo();
                        // No active network, or one that is not connected, counts as offline.
                        if (info == null) {
                            return 1;
                        } else if (!info.isConnected()) {
                            return 1;
                        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            try {
                                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                                int bandwidth = networkCapabilities.getLinkDownstreamBandwidthKbps();
                                // Example: 2500 kbps gives 4 and 300 gives 2; anything from 500 to
                                // 1999 falls through to 3.
                                if (bandwidth >= 2000) {
                                    return 4;
                                } else if (bandwidth < 500) {
                                    return 2;
                                }
                            } catch (Exception e) {
                                // A failure reading capabilities, such as a null from
                                // getNetworkCapabilities, also ends at 3.
                                e.printStackTrace();
                            }
                            return 3;
                        } else {
                            return 4;
                        }
                    } catch (Exception e) {
                        // Any other failure while querying is treated as a usable network of
                        // unknown speed.
                        e.printStackTrace();
                        return 4;
                    }
                }
                return 4;
            }
        }
        return 1;
    }

    @SuppressLint("MissingPermission")
    public static boolean hasActiveNetwork(Context context) {
        boolean hasTransport = false;
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network activeNetwork = cm.getActiveNetwork();
        // A missing active network or missing capabilities both mean no connection.
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);
        if (capabilities == null) {
            return false;
        }
        // Transport 1 is Wi-Fi; any one of the four listed transports counts as connected.
        if (capabilities.hasTransport(1) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            hasTransport = true;
        }
        return hasTransport;
    }
}
