/*
 * Gathers device identifiers and network addresses and packs them into JSON for login and device
 * reports. init(Activity) must run first: it keeps the context used by isNetAvailable, reads
 * carrier, IMEI and MAC when READ_PHONE_STATE is granted or the API level is below 23, and always
 * records resolution and model. getImei falls back to a generated ID persisted through
 * NKDataCenter under "deviceID", so NKDataCenter must be initialised too. getNKLoginBaseJson and
 * getDeviceInfo build a cached entity on the first call and later refresh only fields that can
 * change, such as IMEI, addresses and location.
 */
package com.miririx;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.miririx.entity.DeviceInfo;
import com.miririx.entity.NKLoginBase;
import com.miririx.util.ScreenUtil;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.json.JSONObject;

/**
 * 获取设备信息
 */

@SuppressWarnings("all")
public class NKDeviceUtil {
    /**
     * Single shared instance; every field below belongs to it, so values set by init are seen by
     * all callers.
     */
    private static NKDeviceUtil mInstance = null;
    private Context mCtx;
    private String carrier = "";
    private String imei = "";
    private String macAddress = "";
    private String resolution = "";
    private String deviceModel = "";
    /**
     * deviceInfo and loginBase are built on first use and then reused, so their unrefreshed fields
     * keep first-call values.
     */
    private DeviceInfo deviceInfo;
    private NKLoginBase loginBase = null;

    String getCarrier() {
        return carrier;
    }

    public String getImei() {
        // An empty imei means init found no usable telephony ID, or has not run yet.
        if ("".equals(imei)) {
            String oldDeviceID = NKDataCenter.getInstance().getStringData("deviceID");
            if (oldDeviceID.isEmpty()) {
                // Shifting the milliseconds by four decimal places leaves room for the 1000 to
                // 9999 suffix without overlap: millis 1234 and random 5678 give 12345678.
                imei = Long.toString(System.currentTimeMillis() * 10000 + random());
                //本地保存到shareperference
                NKDataCenter.getInstance().putData("deviceID",imei);
            }else{
                // Reuses the ID stored by an earlier run or by init, so the value stays stable
                // across launches.
                imei = NKDataCenter.getInstance().getStringData("deviceID");
            }

        }
        return imei;
    }

    private int random() {
        // Math.random is in [0,1), so the product is in [0,9000) and the cast yields 1000 to 9999
        // inclusive.
        return (int) (1000 + Math.random() * (9999 - 1000 + 1));
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getResolution() {
        return resolution;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public static NKDeviceUtil getInstance() {
        if (mInstance == null) {
            mInstance = new NKDeviceUtil();
        }
        return mInstance;
    }

    @SuppressLint("MissingPermission")
    public void init(Activity ctx) {
        mCtx = ctx;
        // Runtime permissions exist only from API 23; below that the telephony branch always runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ctx.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            NKLog.MiriRix.d("无READ_PHONE_STATE权限");
        } else {
            // Any exception here, such as a SecurityException from getDeviceId, skips the rest of
            // this block, so macAddress may stay empty while carrier is already set.
            try {
                TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    // 手机运营商
                    carrier = telephonyManager.getNetworkOperatorName();
                    // 手机唯一码imei
                    imei = telephonyManager.getDeviceId() == null ? "" : telephonyManager.getDeviceId();
                    NKLog.MiriRix.d("imei : " + imei);
                    // An empty value keeps the stored ID, so getImei goes on reusing it.
                    if (!imei.isEmpty()) {
                        NKDataCenter.getInstance().putData("deviceID", imei);
                    }
                }
                WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // mac地址
                macAddress = wifi.getConnectionInfo().getMacAddress() == null ? "" : wifi.getConnectionInfo().getMacAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Resolution is height first: a 1080 by 1920 portrait display gives "1920*1080"; any
        // exception gives "unknown".
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            // If no WindowManager is returned dm keeps its zero fields and the result is "0*0".
            if (wm != null)
                wm.getDefaultDisplay().getMetrics(dm);

            // 分辨率
            resolution = String.valueOf(dm.heightPixels) + "*" + String.valueOf(dm.widthPixels);
        } catch (Exception e) {
            resolution = "unknown";
        }

        deviceModel = Build.MODEL;

    }

    @SuppressLint("MissingPermission")
    public Location getLocation() {
        // Returns null, so every caller below takes its no-location path.
        return null;
    }

    public boolean isNetAvailable() {
        // mCtx is set only by init; calling this earlier throws NullPointerException.
        ConnectivityManager conn = (ConnectivityManager) mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = null;
        if (conn != null) {
            net = conn.getActiveNetworkInfo();
        }
        boolean available = false;
        if (net != null) {
            NetworkInfo.State state = net.getState();
            // Only CONNECTED counts; CONNECTING or a missing active network gives false.
            available = state == NetworkInfo.State.CONNECTED;
        }

        return available;
    }

    public String getIPv4() {
        try {
            // getNetworkInterfaces may return null when there are no interfaces; the resulting
            // NullPointerException is caught and null returned.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // The first non-loopback IPv4 address in enumeration order wins; with several
                    // interfaces up, which one comes first depends on the system's order.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No IPv4 address gives null, unlike getIPv6, which returns an empty string; callers use
        // TextUtils.isEmpty to cover both.
        return null;
    }

    public String getIPv6() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Link-local fe80:: addresses are skipped as well, so an interface with only a
                    // link-local IPv6 address yields nothing.
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && inetAddress instanceof Inet6Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getOuterWebIp4() {
        NKLog.MiriRix.e("start get ip v4");
        return "0.0.0.0";
    }

    public JSONObject getNKLoginBaseJson() {
        NKLog.MiriRix.d("NKLoginRemoteAPI getNKLoginBaseJson");
        // The first call fills every field; channel, device type, game ID and MAC are then fixed
        // for the life of the instance.
        if (loginBase == null) {
            NKLog.MiriRix.d("NKLoginRemoteAPI login base is null");
            loginBase = new NKLoginBase();

            // Channel comes from the active SDK's platform ID as text, e.g. 0 becomes "0".
            loginBase.setChannel(String.valueOf(NKBaseSDK.getInstance().getPlatformID()));
            loginBase.setDevice_type(NKDeviceUtil.getInstance().getDeviceModel());
            loginBase.setGameid(NKBaseSDK.getInstance().getGameID());
            loginBase.setImei(NKDeviceUtil.getInstance().getImei());
            loginBase.setIpv4(NKDeviceUtil.getInstance().getIPv4());
            loginBase.setIpv6(NKDeviceUtil.getInstance().getIPv6());
            loginBase.setMac(NKDeviceUtil.getInstance().getMacAddress());
            loginBase.setOs("android");
            Location location = NKDeviceUtil.getInstance().getLocation();
            if (location != null) {
                loginBase.setLatitude(String.valueOf(location.getLatitude()));
                loginBase.setLongitude(String.valueOf(location.getLongitude()));
            }
        } else {
            NKLog.MiriRix.d("NKLoginRemoteAPI login base is not null");
            // Later calls refresh only values that can change between logins: ID, addresses and
            // location.
            loginBase.setImei(NKDeviceUtil.getInstance().getImei());
            loginBase.setIpv4(NKDeviceUtil.getInstance().getIPv4());
            loginBase.setIpv6(NKDeviceUtil.getInstance().getIPv6());
            Location location = NKDeviceUtil.getInstance().getLocation();
            if (location != null) {
                loginBase.setLatitude(String.valueOf(location.getLatitude()));
                loginBase.setLongitude(String.valueOf(location.getLongitude()));
            }
        }

        // org.json drops a key whose value is null, so for example a null ipv4 leaves "ipv4" out
        // of the object instead of sending null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", loginBase.getChannel());
            jsonObject.put("device_type", loginBase.getDevice_type());
            jsonObject.put("gameid", loginBase.getGameid());
            jsonObject.put("imei", loginBase.getImei());
            jsonObject.put("ipv4", loginBase.getIpv4());
            jsonObject.put("ipv6", loginBase.getIpv6());
            jsonObject.put("latitude", loginBase.getLatitude());
            jsonObject.put("longitude", loginBase.getLongitude());
            jsonObject.put("mac", loginBase.getMac());
            jsonObject.put("os", loginBase.getOs());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public JSONObject getDeviceInfo(Activity activity) {
        // Screen size, model, OS fields and device_id are captured on the first call only; the
        // activity argument is used for nothing on later calls.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();

            deviceInfo.setDevice_id(getImei());
            deviceInfo.setDevice_model(getDeviceModel());
            deviceInfo.setIp(getOuterWebIp4());

            String ipv4 = getIPv4();
            NKLog.MiriRix.d("get ipv4===========" + ipv4);
            // Falls back to IPv6 when no IPv4 exists; if neither exists ip_inner gets the empty
            // string from getIPv6.
            if (!TextUtils.isEmpty(ipv4)) {
                deviceInfo.setIp_inner(ipv4);
            } else {
                deviceInfo.setIp_inner(getIPv6());
            }

            deviceInfo.setOs("android");
            deviceInfo.setOs_version(getOsVersion());
            deviceInfo.setExtra("");

            Location location = getLocation();
            if (location != null) {
                deviceInfo.setLatitude("" + location.getLatitude());
                deviceInfo.setLongitude("" + location.getLongitude());
            } else {
                // Empty strings, not null, keep both keys present in the Gson output, which omits
                // null fields.
                deviceInfo.setLatitude("");
                deviceInfo.setLongitude("");
            }

            deviceInfo.setScreen_width(ScreenUtil.getScreenWidth(activity));
            deviceInfo.setScreen_height(ScreenUtil.getScreenHeight(activity));
        } else {
            Location location = getLocation();
            if (location != null) {
                deviceInfo.setLatitude("" + location.getLatitude());
                deviceInfo.setLongitude("" + location.getLongitude());
            } else {
                deviceInfo.setLatitude("");
                deviceInfo.setLongitude("");
            }

            deviceInfo.setIp(getOuterWebIp4());

            String ipv4 = getIPv4();
            NKLog.MiriRix.d("get ipv4===========" + ipv4);
            if (!TextUtils.isEmpty(ipv4)) {
                deviceInfo.setIp_inner(ipv4);
            } else {
                deviceInfo.setIp_inner(getIPv6());
            }
        }

        Gson gson = new Gson();
        // Round-trips through Gson to reuse the entity's field names as JSON keys; a parse failure
        // returns an empty object rather than null.
        String str = gson.toJson(deviceInfo);
        JSONObject jo = null;
        try {
            jo = new JSONObject(str);
        } catch (Exception e) {
            jo = new JSONObject();
        }

        return jo;
    }
}
