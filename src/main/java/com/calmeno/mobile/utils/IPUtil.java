/*
 * Reads local addresses: the IP from the network interfaces and the MAC from the Wi-Fi service,
 * each returning an empty string when nothing is found.
 */
package com.calmeno.mobile.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's local IP and MAC address, for the usage statistics.
 */
public class IPUtil {

    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // A four-byte address is IPv4, so the result is the first non-loopback IPv4
                    // address in enumeration order.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no interface has such an address or when the enumeration throws.
        return "";
    }

    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // Empty when there is no Wi-Fi service, no connection info or no MAC.
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}
