/*
 * Holds two small network helpers. One asks ConnectivityManager whether an active network is
 * connected or connecting. The other scans the network interfaces for the first non-loopback IPv4
 * address.
 */
package com.bravovia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

class Utility {

    static boolean checkNetwork(Context context) {

        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectMgr != null) {
            networkInfo = connectMgr.getActiveNetworkInfo();
        }
        // Returns false when the service or the active network is missing, which is the case with
        // no network at all.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    static String getIPAddress() {
        try {
            // Returns the first match in the order the interfaces are enumerated; returns null
            // when none matches or when enumeration throws.
            for (NetworkInterface netInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(netInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) {
                        // The text form of an IPv6 address contains a colon, and the check below
                        // relies on that.
                        String ipAddr = address.getHostAddress();
                        // skip IPv6 addresses
                        if (ipAddr.indexOf(':') < 0) {
                            return ipAddr;
                        }
                    }
                }

            }

            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
