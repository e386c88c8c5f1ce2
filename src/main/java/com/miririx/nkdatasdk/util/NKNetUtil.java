/*
 * Reports the device's local IP address as a dotted string, chosen by the active connection type.
 * getIpAddress classifies the connection with getNetType, then reads the Wi-Fi address from
 * WifiManager or scans network interfaces for a mobile IPv4 address. No connection, or any type
 * other than Wi-Fi or mobile, yields 0.0.0.0.
 */
package com.miririx.nkdatasdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NKNetUtil {
    private static final int TYPE_NET_WIFI = 1;
    private static final int TYPE_NET_MOBILE = 0;
    private static final int TYPE_NO_NET = -1;

    public static String getIpAddress(Context context) {
        int netType = getNetType(context);
        String hostIp = "0.0.0.0";
        switch (netType) {
            case TYPE_NET_MOBILE:
                hostIp = getMobileIp();
                break;
            case TYPE_NET_WIFI:
                hostIp = getWifiIp(context);
                break;
        }
        return hostIp;
    }

    public static int getNetType(Context context) {
        // Wi-Fi is the default and stays for TYPE_WIFI; mobile maps to 0, no active network to -1,
        // and any other type keeps its ConnectivityManager value, which falls through
        // getIpAddress's switch.
        int netType = TYPE_NET_WIFI;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            netType = TYPE_NO_NET;
        } else {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                netType = TYPE_NET_MOBILE;
            } else if (nType != ConnectivityManager.TYPE_WIFI) {
                // other connection types are returned as reported
                netType = nType;
            }
        }
        return netType;
    }

    public static String getWifiIp(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        String ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF)
                + "." + ((ipAddress >> 16) & 0xFF) + "."
                + (ipAddress >> 24 & 0xFF);

        return ip;
    }

    public static String getMobileIp() {
        String ipaddress = "0.0.0.0";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            // 依次检查每个网络接口
            while (en.hasMoreElements()) { // 得到该网络接口绑定的所有ip
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress()
                            && ip instanceof Inet4Address) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipaddress;
    }
}
