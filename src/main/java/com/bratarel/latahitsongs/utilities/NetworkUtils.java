/*
 * Reports whether the device has an active network that is connected, and answers false when there
 * is no connectivity service or no active network.
 */
package com.bratarel.latahitsongs.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check used before every server request.
 */
public class NetworkUtils {

    public static boolean isConnected(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
