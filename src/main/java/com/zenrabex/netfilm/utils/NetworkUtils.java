/*
 * Finds an IPv4 address of the device and keeps one IP string in the private "NetworkPrefs" store
 * under "ipAddress". The save, get and remove methods each reopen that same store. The saved value
 * is independent of what getLocalIpAddress currently reports.
 */
package com.zenrabex.netfilm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {

    private static final String PREFS_NAME = "NetworkPrefs";
    private static final String KEY_IP_ADDRESS = "ipAddress";

    // Get local IP address
    public static String getLocalIpAddress() {
        try {
            // Interfaces and their addresses are scanned in the order the platform lists them. The
            // method returns the first non-loopback address whose text has no colon, which rules
            // out IPv6 forms. If nothing matches or enumeration throws, the method returns null.
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof InetAddress) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;
                        if (isIPv4) {
                            return sAddr;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    // Save IP address in SharedPreferences
    public static void saveIpAddress(Context context, String ipAddress) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_IP_ADDRESS, ipAddress);
        // apply writes to disk in the background, but getSavedIpAddress sees the new value at
        // once.
        editor.apply();
    }

    // Get saved IP address from SharedPreferences
    public static String getSavedIpAddress(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns null when nothing was saved or after removeIpAddress.
        return preferences.getString(KEY_IP_ADDRESS, null);
    }

    // Remove saved IP address from SharedPreferences
    public static void removeIpAddress(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(KEY_IP_ADDRESS);
        editor.apply();
    }
}
