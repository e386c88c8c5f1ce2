/*
 * Runs QR-code login and order scanning for a user who is already logged in. scan stores the
 * listener, checks the login state and starts the scanner activity with request code 1000. The
 * host activity must forward its onActivityResult here, which parses the QR JSON into a ScanInfo,
 * fills in or checks the server host, and dispatches on type to a login or an order request.
 * Failures and login success are reported through callbackScanResult to the most recently stored
 * listener. A successful order scan goes to NKBaseSDK.pay instead.
 */
package com.miririx.scan;

import android.app.Activity;
import android.content.Intent;

import com.miririx.NKBaseSDK;
import com.miririx.NKConfig;
import com.miririx.NKDataCenter;
import com.miririx.NKDeviceUtil;
import com.miririx.NKLog;
import com.miririx.NKPayInfo;
import com.miririx.NKScannerListener;
import com.miririx.NKUtil;
import com.miririx.constant.NKConsts;
import com.miririx.constant.NKHttpConstants;
import com.miririx.entity.NKResult;
import com.miririx.net.NKHttpCallBack;
import com.miririx.net.NKPlatformRemoteAPI;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用方法
 * NKScanSDK scanSDK = NKScanSDK.getInstance();
 * scanSDK.scan(MainActivity.this, scannerListener);
 * <p>
 * // 回调函数
 * @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 * super.onActivityResult(requestCode, resultCode, data);
 * NKScanSDK scanSDK = NKScanSDK.getInstance();
 * scanSDK.onActivityResult(requestCode, resultCode, data);
 * }
 */
public class NKScanSDK {

    /**
     * Created on the first getInstance call and kept for the life of the process, so the stored
     * listener survives between scan and onActivityResult.
     */
    private static NKScanSDK instance;
    /**
     * Overwritten by every scan call. Results of a pending scan therefore go to whichever listener
     * was passed last.
     */
    private NKScannerListener scannerListener;

    public static NKScanSDK getInstance() {
        if (instance == null) {
            instance = new NKScanSDK();
        }
        return instance;
    }

    /**
     * 获取扫码功能
     */
    public void scan(Activity activity, NKScannerListener nkScannerListener) {
        NKLog.MiriRix.d("scan");
        // Stored before the login check, so even a rejected call replaces the previous listener.
        scannerListener = nkScannerListener;

        // A user who is not logged in sees a dialog only; the listener gets no result.
        if (!NKBaseSDK.getInstance().isUserLogged()) {
            String title = NKUtil.getStringFromResource(activity, "nkb_tip_error");
            String message = NKUtil.getStringFromResource(activity, "nkb_tip_login_needed_before_scan");
            new NKUtil().showTipDialog(activity, "error", title, message);
            return;
        }

        NKLog.MiriRix.e("start camera");
        try {
            // Looked up by name at runtime. When the class is absent the call only logs, and the
            // listener gets no result.
            Class<?> captureActivityClass = Class.forName("com.miririx.scanner.CaptureActivity");
            Intent intent = new Intent(activity, captureActivityClass);
            // Request code 1000 must match the check in onActivityResult, or the scan result is
            // ignored.
            activity.startActivityForResult(intent, 1000);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            NKLog.MiriRix.e("lack scanner module");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        NKLog.MiriRix.d("onActivityResult");
        // Other request or result codes, a null Intent or missing extras all return without
        // calling the listener.
        if (requestCode == 1000 && resultCode == NKConsts.CAPTURE_RESULT_CODE) {
            if (data != null && data.getExtras() != null) {
                NKLog.MiriRix.d("onActivityResult: " + data.getExtras().getString("result"));
                ScanInfo scanInfo = getTicket(data.getExtras().getString(NKScanConstants.SCAN_KEY_RESULT));
                resolveTicket(scanInfo);
            }
        }
    }

    /**
     * 判断扫描二维码参数正确性
     *
     * @param ticketInfo
     */
    private ScanInfo getTicket(String ticketInfo) {
        // optString yields "" for absent keys, so the later isEmpty checks see "" rather than
        // null.
        NKLog.MiriRix.d("getTicket");
        ScanInfo scanInfo = null;
        try {
            scanInfo = new ScanInfo();
            JSONObject jsonObject = new JSONObject(ticketInfo);
            scanInfo.setTicket(jsonObject.optString(NKScanConstants.SCAN_KEY_TICKET));
            scanInfo.setLogin_host(jsonObject.optString(NKScanConstants.SCAN_KEY_LOGIN_HOST));
            scanInfo.setLogin_port(jsonObject.optString(NKScanConstants.SCAN_KEY_LOGIN_PORT));
            scanInfo.setType(jsonObject.optString(NKScanConstants.SCAN_KEY_TYPE));

            // With no host in the code, host and port come from config. login_pc uses
            // ScanHost/ScanPort and any other type uses OrderScanHost/OrderScanPort. For example
            // {"ticket":"t1","type":"pay_pc"} is sent to the configured order scan server.
            if (scanInfo.getLogin_host().isEmpty()) {
                if (scanInfo.getType().equals(NKScanConstants.SCAN_KEY_TYPE_LOGIN_PC)) {
                    scanInfo.setLogin_host(NKConfig.getInstatnce().getConfigValue(NKScanConstants.SCAN_KEY_SCAN_HOST));
                    scanInfo.setLogin_port(NKConfig.getInstatnce().getConfigValue(NKScanConstants.SCAN_KEY_SCAN_PORT));
                } else {
                    scanInfo.setLogin_host(NKConfig.getInstatnce().getConfigValue(NKScanConstants.SCAN_KEY_ORDER_SCAN_HOST));
                    scanInfo.setLogin_port(NKConfig.getInstatnce().getConfigValue(NKScanConstants.SCAN_KEY_ORDER_SCAN_PORT));
                }
            } else if (!isConfiguredHost(scanInfo)) {
                return null;
            }
            return scanInfo;
        } catch (JSONException e) {
            // Text that is not valid JSON also ends as null and the same 0x000034 report.
            scanInfo = null;
        }
        return scanInfo;
    }

    /**
     * 二维码指定的服务器须与配置的扫码服务器为同一主机，否则不向其发送账号信息
     */
    private boolean isConfiguredHost(ScanInfo scanInfo) {
        // Picks the config key the same way getTicket's fallback does: login_pc against ScanHost,
        // every other type against OrderScanHost.
        String key = scanInfo.getType().equals(NKScanConstants.SCAN_KEY_TYPE_LOGIN_PC)
                ? NKScanConstants.SCAN_KEY_SCAN_HOST : NKScanConstants.SCAN_KEY_ORDER_SCAN_HOST;
        // HttpUrl.parse returns null for strings without an http or https scheme, and a null on
        // either side makes this method return false.
        HttpUrl configured = HttpUrl.parse(NKConfig.getInstatnce().getConfigValue(key));
        HttpUrl scanned = HttpUrl.parse(scanInfo.getLogin_host() + ":" + scanInfo.getLogin_port());
        // Only host names are compared, so a different port or scheme in the code still passes.
        return configured != null && scanned != null && configured.host().equals(scanned.host());
    }

    /**
     * 判断二维码正确性
     */
    private void resolveTicket(ScanInfo scanInfo) {
        NKLog.MiriRix.d("resolveTicket");
        if (scanInfo == null) {
            callbackScanResult(-1, "0x000034", "当前二维码信息无效");
        } else {
            // The ticket is checked before the type, so a code with no ticket gets 0x000010
            // whatever its type.
            if (scanInfo.getTicket().isEmpty()) {
                callbackScanResult(-1, "0x000010", "错误的请求参数...");
            } else if (scanInfo.getType().equals(NKScanConstants.SCAN_KEY_TYPE_LOGIN_PC)) {
                verifyLoginTicket(scanInfo);
            } else if (scanInfo.getType().equals(NKScanConstants.SCAN_KEY_TYPE_PAY_PC)) {
                verifyOrderTicket(scanInfo);
            } else {
                callbackScanResult(-1, "0x000034", "当前二维码信息无效");
            }
        }
    }

    /**
     * 登录扫码
     */
    private void verifyLoginTicket(ScanInfo scanInfo) {
        NKLog.MiriRix.d("verifyLoginTicket");
        // Session values are read from NKDataCenter at request time and sent with the device JSON
        // to the host and port chosen in getTicket.
        String uuid = NKDataCenter.getInstance().getStringData("uuid");
        String token = NKDataCenter.getInstance().getStringData("token");
        String autoCode = NKDataCenter.getInstance().getStringData("autoCode");
        JSONObject deviceInfo = NKDeviceUtil.getInstance().getNKLoginBaseJson();
        NKPlatformRemoteAPI.getIntance().scanLogin(scanInfo.getLogin_host(), scanInfo.getLogin_port(),
                uuid, token, autoCode, scanInfo.getType(), scanInfo.getTicket(), deviceInfo, new NKHttpCallBack() {
                    @Override
                    public void onSuccess(NKResult nkResult) {
                        // Listener code 0 means success and -1 means failure. Both invalid-ticket
                        // result codes map to 0x000033, and any unlisted code maps to 0x000034.
                        if (nkResult.getCode() == NKHttpConstants.RESULT_CODE_SUCCESS) {
                            callbackScanResult(0, "0x000000", "扫码登录成功");
                        } else if (nkResult.getCode() == NKHttpConstants.RESULT_CODE_TICKET_INVALID
                                || nkResult.getCode() == NKHttpConstants.RESULT_CODE_TICKET_INVALID2) {
                            callbackScanResult(-1, "0x000033", "该二维码已失效，请使用新的二维码");
                        } else if (nkResult.getCode() == NKHttpConstants.RESULT_CODE_USER_INFO_INVALID) {
                            callbackScanResult(-1, "0x000032", "当前二维码信息无效");
                        } else {
                            callbackScanResult(-1, "0x000034", "当前二维码信息无效");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        callbackScanResult(-1, "0x000035", "扫码登录网络请求错误");
                    }
                });
    }

    /**
     * 订单扫码
     */
    private void verifyOrderTicket(ScanInfo scanInfo) {
        NKLog.MiriRix.d("verifyOrderTicket");
        String uuid = NKDataCenter.getInstance().getStringData("uuid");
        String token = NKDataCenter.getInstance().getStringData("token");
        String autoCode = NKDataCenter.getInstance().getStringData("autoCode");
        JSONObject deviceInfo = NKDeviceUtil.getInstance().getNKLoginBaseJson();
        // Sends the same parameters as the login request, through scanOrder.
        NKPlatformRemoteAPI.getIntance().scanOrder(scanInfo.getLogin_host(), scanInfo.getLogin_port(),
                uuid, token, autoCode, scanInfo.getType(), scanInfo.getTicket(), deviceInfo, new NKHttpCallBack() {
                    @Override
                    public void onSuccess(NKResult nkResult) {
                        // Success does not call the listener here; the result object is passed on
                        // to pay.
                        if (nkResult.getCode() == NKHttpConstants.RESULT_CODE_SUCCESS) {
                            NKLog.MiriRix.d("nkResult result = " + nkResult.getResult());
                            pay(nkResult.getResult());
                        } else if (nkResult.getCode() == NKHttpConstants.RESULT_CODE_TICKET_INVALID
                                || nkResult.getCode() == NKHttpConstants.RESULT_CODE_TICKET_INVALID2) {
                            callbackScanResult(-1, "0x000033", "该二维码已失效，请使用新的二维码");
                        } else if (nkResult.getCode() == NKHttpConstants.RESULT_CODE_USER_INFO_INVALID) {
                            callbackScanResult(-1, "0x000032", "当前二维码信息无效");
                        } else if (nkResult.getCode() == NKHttpConstants.RESULT_CODE_ACCOUNT_NOT_MATCH){
                            callbackScanResult(-1, "0x000041", "账号不匹配");
                        } else if (nkResult.getCode() == NKHttpConstants.RESULT_CODE_GAME_NOT_MATCH){
                            callbackScanResult(-1, "0x000042", "游戏不匹配");
                        } else if (nkResult.getCode() == NKHttpConstants.RESULT_CODE_CHANNEL_NOT_MATCH){
                            callbackScanResult(-1, "0x000043", "渠道不匹配");
                        } else {
                            callbackScanResult(-1, "0x000034", "当前二维码信息无效");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        callbackScanResult(-1, "0x000035", "扫码登录网络请求错误");
                    }
                });
    }

    /**
     * 支付
     */
    private void pay(JSONObject jsonObject) {
        //游戏角色id
        NKDataCenter.getInstance().putData("roleID", jsonObject.optString(NKScanConstants.SCAN_KEY_ROLE_ID));
        //游戏角色名称
        NKDataCenter.getInstance().putData("roleName", jsonObject.optString(NKScanConstants.SCAN_KEY_ROLE_NAME));
        //当前区信息
        NKBaseSDK.getInstance().selectLine(jsonObject.optString(NKScanConstants.SCAN_KEY_SERVER_ID), "");

        // optInt gives 0 for a missing or non-numeric amount, and absent text fields become "". No
        // listener result is sent on this path.
        NKPayInfo payInfo = new NKPayInfo();
        payInfo.setAmount(jsonObject.optInt(NKScanConstants.SCAN_KEY_AMOUNT));
        payInfo.setProductId(jsonObject.optString(NKScanConstants.SCAN_KEY_PRODUCT_ID));
        payInfo.setProductName(jsonObject.optString(NKScanConstants.SCAN_KEY_PRODUCT_NAME));
        payInfo.setExtra(jsonObject.optString(NKScanConstants.SCAN_KEY_EXTRA));
        NKBaseSDK.getInstance().pay(payInfo);
    }

    /**
     * The int code is passed separately from the JSON. For example (-1, "0x000010", msg) calls
     * onResult(-1, "{\"code\":\"0x000010\",\"message\":msg}"). Any exception, including a listener
     * that was never set, is printed and dropped.
     */
    private void callbackScanResult(int code, String ticketCode, String message) {
        NKLog.MiriRix.d("callbackScanResult");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(NKScanConstants.SCAN_KEY_CODE, ticketCode);
            jsonObject.put(NKScanConstants.SCAN_KEY_MESSAGE, message);
            scannerListener.onResult(code, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
