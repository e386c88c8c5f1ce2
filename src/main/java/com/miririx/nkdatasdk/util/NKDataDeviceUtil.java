/*
 * Collects device identity, location, network address and screen size into an NKDeviceBase record
 * through a lazily created singleton. init must run first: it stores the Context that getLocation
 * later uses, fills imei and macAddress from the telephony and Wi-Fi services when
 * READ_PHONE_STATE allows it, and reads deviceModel from Build. getImei falls back to a generated
 * ID persisted under "deviceID" through NKDataUtil, so later runs reuse it. getDeviceInfo
 * assembles the record from these getters together with NKPhoneUtil and NKScreenUtil.
 */
package com.miririx.nkdatasdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.miririx.nkdatasdk.data.NKDataUtil;
import com.miririx.nkdatasdk.entity.NKDeviceBase;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NKDataDeviceUtil {
    private Context mCtx;
    private static NKDataDeviceUtil mInstance = null;

    private String imei = "";
    private String macAddress = "";
    private String deviceModel = "";

    public String getImei() {
        // An empty imei means init found no telephony ID or lacked permission; the stored ID is
        // checked first so the generated value stays the same across runs.
        if ("".equals(imei)) {
            if (NKDataUtil.getInstance().getStringData("deviceID").isEmpty()) {
                // Millisecond time times 1000 plus a value in 100..999 gives a numeric ID, e.g. a
                // time of 5 ms and a random part of 523 give 5000 + 523 = 5523.
                imei = Long.toString(System.currentTimeMillis() * 1000 + random());
                NKDataUtil.getInstance().putData("deviceID", imei);
            } else {
                imei = NKDataUtil.getInstance().getStringData("deviceID");
            }
        }
        return imei;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public static NKDataDeviceUtil getInstance() {
        if (mInstance == null) {
            mInstance = new NKDataDeviceUtil();
        }
        return mInstance;
    }

    public void init(Context ctx) {
        mCtx = ctx;
        // On API 23 and above the permission is checked at runtime; without it imei and macAddress
        // stay empty and only deviceModel is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mCtx.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            NKDataLog.NKLog.d("无READ_PHONE_STATE权限");
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) ctx
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (null != telephonyManager) {
                    imei = telephonyManager.getDeviceId() == null ? ""
                            : telephonyManager.getDeviceId();
                    NKDataLog.NKLog.d("imei : " + imei);
                }
                WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                macAddress = wifi.getConnectionInfo().getMacAddress() == null ? ""
                        : wifi.getConnectionInfo().getMacAddress();
            } catch (Exception e) {
                // A failure here, such as a missing Wi-Fi service, keeps any value already
                // assigned and still falls through to read the model.
                e.printStackTrace();
            }
        }
        // Runs whether or not the permission check passed.
        deviceModel = Build.MODEL;
    }

    /**
     * Returns the last known GPS fix, else the last known network fix, else null, and makes no new
     * location request; if init never set mCtx, the resulting exception is caught and null is
     * returned.
     */
    public Location getLocation() {
        Location location;
        try {
            LocationManager lm = (LocationManager) mCtx.getSystemService(Context.LOCATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mCtx.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                NKDataLog.NKLog.d("无ACCESS_FINE_LOCATION权限");
            } else {
                location = lm
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (null != location) {
                    return location;
                }
                location = lm
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (null != location) {
                    return location;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first non-loopback IPv4 address across all interfaces in enumeration order, or
     * null when none exists or the scan throws.
     */
    public String getIPv4() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same scan as getIPv4, but it looks for IPv6 and also skips link-local addresses; it returns
     * an empty string rather than null when nothing matches.
     */
    public String getIPv6() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if ((!inetAddress.isLoopbackAddress() && !inetAddress
                            .isLinkLocalAddress()) && inetAddress instanceof Inet6Address) {

                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String getOuterWebIp4() {
        return "0.0.0.0";
    }


    private int random() {
        // Math.random() in [0,1) scaled by 900 and offset by 100 truncates to 100..999, e.g. 0.5
        // gives 550.
        return (int) (100 + Math.random() * (1000 - 100));
    }

    public NKDeviceBase getDeviceInfo(Activity context) {
        NKDeviceBase deviceBase = new NKDeviceBase();
        deviceBase.setDevice_id(getImei());
        deviceBase.setDevice_model(getDeviceModel());
        deviceBase.setExtra("extra");
        deviceBase.setIp(getOuterWebIp4());
        Location location = getLocation();
        if (location != null) {
            deviceBase.setLatitude(location.getLatitude() + "");
            deviceBase.setLongitude(location.getLongitude() + "");
        } else {
            // A missing location is sent as empty strings rather than null.
            deviceBase.setLatitude("");
            deviceBase.setLongitude("");
        }
        deviceBase.setOs("Android");
        deviceBase.setOs_version(NKPhoneUtil.getInstance().getOsVersion());
        int pxHeight = NKScreenUtil.getScreenHeight(context);
        int pxWidth = NKScreenUtil.getScreenWidth(context);
        // Width always gets the smaller side and height the larger, so the record does not depend
        // on orientation; a landscape read of 1920 by 1080 becomes width 1080, height 1920, and
        // equal sides take the else branch with the same result.
        if (pxHeight > pxWidth) {
            deviceBase.setScreen_width(pxWidth);
            deviceBase.setScreen_height(pxHeight);
        } else {
            deviceBase.setScreen_width(pxHeight);
            deviceBase.setScreen_height(pxWidth);
        }
        return deviceBase;
    }
}
