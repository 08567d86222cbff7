package com.zenrabex.netfilm.ui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * Vérifie si une connexion réseau est disponible.
     *
     * @param context le contexte de l'application.
     * @return true si une connexion réseau active est disponible, false sinon.
     */
    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // Unlike the two checks below, this one requires the active network to be actually
            // connected.
            return activeNetwork != null && activeNetwork.isConnected();
        }
        return false;
    }

    /**
     * Vérifie si le réseau Wi-Fi est connecté.
     *
     * @param context le contexte de l'application.
     * @return true si une connexion Wi-Fi est disponible, false sinon.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Compares only the type of the default network, not whether it is connected. Returns
            // false when Wi-Fi is up but another network is the default.
            return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }

    /**
     * Vérifie si le réseau mobile est connecté.
     *
     * @param context le contexte de l'application.
     * @return true si une connexion mobile est disponible, false sinon.
     */
    public static boolean isMobileDataConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Same rule for mobile data: only the default network's type is compared.
            return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
        }
        return false;
    }
}
