/*
 * Network helpers under this package's names: availability comes from util.NetworkUtil, and three
 * names share one host lookup.
 */
package com.calbedor.autoclub.common.image;

import com.calbedor.autoclub.common.util.NetworkUtil;

import java.net.InetAddress;

public class NetworkUtils {

    public static boolean isAvailable() {
        return NetworkUtil.isNetworkAvailable();
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable();
    }

    /**
     * The address host resolves to, "" when it cannot be resolved.
     */
    public static String resolveHost(String host) {
        try {
            // Resolving may block on a DNS query.
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String resolveHostIp(String host) {
        return resolveHost(host);
    }

    public static String getIpByHost(String host) {
        return resolveHost(host);
    }
}
