package com.bralatix.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Looks up this device's own address on its network interfaces.
 */
public class NetUtil {

    /**
     * Returns the first address that is not a loopback one, IPv4 or IPv6 as asked, or "".
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    // Comparing the family with the flag keeps IPv4 when true and IPv6 when false.
                    if (addr.isLoopbackAddress() || (addr instanceof Inet4Address) != useIPv4) {
                        continue;
                    }
                    String sAddr = addr.getHostAddress();
                    // drop the IPv6 zone suffix
                    int delim = sAddr.indexOf('%');
                    // For example, "fe80::1%wlan0" gives "fe80::1".
                    return delim < 0 ? sAddr : sAddr.substring(0, delim);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Also the result when no interface has a matching address or the lookup fails.
        return "";
    }
}
