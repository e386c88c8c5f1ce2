/*
 * Bridges a WebView game page to native SDKs. Methods marked @JavascriptInterface are called from
 * page script; they parse role JSON with Gson and forward payments, account and line changes, and
 * analytics events to NKBaseSDK and NKDataSDK, several of them through an executor obtained from
 * NKBaseSDK. Results go back to the page by building a script string from a callback function name
 * the page passed in earlier, and running it in the WebView on the UI thread. pay and share store
 * those callback names in fields, so onPay and the storage-permission denial reach the page only
 * after the matching call has set them.
 */
package com.miririx.wstlapp;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.miririx.NKBaseSDK;
import com.miririx.NKDataCenter;
import com.miririx.NKLog;
import com.miririx.NKPayInfo;
import com.miririx.NKUtil;
import com.miririx.constant.NKConsts;
import com.miririx.nkdatasdk.NKDataSDK;
import com.miririx.nkdatasdk.entity.NKRoleBase;
import com.miririx.util.MiriRixUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiriRixObject {

    /**
     * Used for runOnUiThread, string resources and toasts, and cast to GameActivity when sharing,
     * so share needs that concrete activity type.
     */
    private Activity mActivity;
    private WebView mWebView;

    /**
     * Names of page-side JavaScript functions. An empty string means no callback is run, because
     * every callback path checks isEmpty first.
     */
    private String mPayCallback = "";
    private String qrCodeCallback = "";
    private String shareCallback = "";
    /**
     * Passed to GameActivity.share as the image to share; share reads it as it stands.
     */
    private String imagePath = "";

    public MiriRixObject(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    @JavascriptInterface
    public void documentLoaded() {
        // Needs the page to define a global setSDKType function; the call is posted to the UI
        // thread by callJavascript.
        callJavascript("setSDKType(1)");
    }

    /**
     * Receives the SDK's payment result and forwards it to the function name saved by pay.
     * Example: a saved name "onPayDone", errorCode 0 and orderID "A1" run onPayDone(0,'A1') in the
     * page.
     */
    public void onPay(final int errorCode, final JSONObject json) {
        NKLog.MiriRix.d("MiriRixObject onPay errorCode = " + errorCode + " json = " + json.toString());
        if (!TextUtils.isEmpty(mPayCallback)) {
            // WebView calls must happen on the UI thread, while this result may arrive on another
            // thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final String order = json.optString("orderID");
                    // optString returns "" when orderID is missing, so the page always receives a
                    // non-empty order id, "fakeOrder" in that case.
                    String orderId = order.isEmpty() ? "fakeOrder" : order;
                    String jsCode = mPayCallback + "(" + errorCode + ",'" + orderId + "')";
                    NKLog.MiriRix.d("jsCode = " + jsCode);
                    callJavascript(jsCode);
                }
            });

        }
    }

    /**
     * Runs script in the page that is currently loaded, by loading a javascript: URL. Bridge
     * methods run on a WebView background thread, so every WebView call is posted to the UI
     * thread.
     */
    private void callJavascript(final String jsCode) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(String.format("javascript:%s", jsCode));
            }
        });
    }

    /**
     * Fills NKPayInfo from the page's arguments and starts an SDK payment; the outcome comes back
     * later through onPay. expanseStr is only logged.
     */
    @JavascriptInterface
    public void pay(int amount, String productId, String productName, String moneyName, String extra, final String callback,
                    String expanseStr) {
        NKLog.MiriRix.d("MiriRixObject pay" + amount + " " + productId + " " + productName + " " + moneyName + " " + extra + " " + callback + " " + expanseStr);

        // 保存cp的回调函数
        mPayCallback = callback;

        NKPayInfo payinfo = new NKPayInfo();

        payinfo.setProductId(productId);
        payinfo.setProductName(productName);
        payinfo.setExtra(extra);
        // The exchange ratio is fixed at 10 whatever the page sends.
        payinfo.setExchangeRatio(10);
        payinfo.setMoneyName(moneyName);
        payinfo.setAmount(amount);

        // 调用sdk支付接口
        NKBaseSDK.getInstance().pay(payinfo);

    }

    @JavascriptInterface
    public void switchAccount(String id, String name, String expanseStr) {
        NKLog.MiriRix.d("MiriRixObject switchAccount" + id + " " + name + " " + expanseStr);
        // Only id and name are forwarded; expanseStr is logged and dropped.
        NKBaseSDK.getInstance().switchAccount(id, name);
    }

    @JavascriptInterface
    public void selectLine(String id, String name, String expanseStr) {
        NKLog.MiriRix.d("MiriRixObject selectLine" + id + " " + name + " " + expanseStr);
        // Same shape as switchAccount: the id and name go to the SDK, and expanseStr is only
        // logged.
        NKBaseSDK.getInstance().selectLine(id, name);
    }

    /**
     * configID selects the event: 1 creates a role, 2 logs in, 3 levels up, and any other value is
     * reported as offline. When Gson returns null, for example for empty input, nothing is saved
     * or reported.
     */
    @JavascriptInterface
    public void uploadRoleInfo(final int configID, String roleObject, final String expanseStr, final String time) {
        final Gson gson = new Gson();
        final NKRoleBase nkRoleBase = gson.fromJson(roleObject, NKRoleBase.class);

        // Stays 0 if the second parse throws; optLong also gives 0 when the key is absent.
        long createTime = 0;
        if (nkRoleBase == null) {
            NKLog.MiriRix.d("role data json error");
        } else {
            try {
                // createtime is read separately as a long
                createTime = new JSONObject(roleObject).optLong("createtime");
                // Overrides whatever Gson read into create_time. optLong coerces numeric strings,
                // so "createtime":"1700" and 1700 both become "1700".
                nkRoleBase.setCreate_time(createTime + "");

                // Null or empty map fields become "", so the analytics calls below never receive
                // null for them.
                if (TextUtils.isEmpty(nkRoleBase.getMap_id())) {
                    nkRoleBase.setMap_id("");
                }
                if (TextUtils.isEmpty(nkRoleBase.getMap_name())) {
                    nkRoleBase.setMap_name("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Saved before any event is sent.
            NKDataCenter.getInstance().saveRoleData(nkRoleBase);

            NKLog.MiriRix.d("json  " + configID + " " + nkRoleBase.getClass_name());
            switch (configID) {
                case 1:
                    // 创建角色
                    NKBaseSDK.getInstance().createRole(
                            nkRoleBase.getRole_id(), nkRoleBase.getRole_name(), nkRoleBase.getLevel() + "", nkRoleBase.getServer_id(), nkRoleBase.getServer_name(), nkRoleBase.getGuild_name(), createTime);
                    // # 上报sdk数据
                    NKBaseSDK.getInstance().getSingleThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            NKLog.MiriRix.d("nkRoleBase = " + nkRoleBase.getMap_id() + " map_name = " + nkRoleBase.getMap_name());
                            NKDataSDK.getInstance().createRoleData(NKDataCenter.getInstance().getStringData("uuid"), time,
                                    MiriRixUtil.getGameInfo(), nkRoleBase, expanseStr);
                        }
                    });

                    break;
                case 2:
                    // Same argument order as createRole; the level is passed as a decimal string
                    // and createTime as a long.
                    NKBaseSDK.getInstance().roleLoggedIn(
                            nkRoleBase.getRole_id(), nkRoleBase.getRole_name(), nkRoleBase.getLevel() + "", nkRoleBase.getServer_id(), nkRoleBase.getServer_name(), nkRoleBase.getGuild_name(), createTime);
                    NKBaseSDK.getInstance().getSingleThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            NKDataSDK.getInstance().roleLoginData(NKDataCenter.getInstance().getStringData("uuid"), time,
                                    MiriRixUtil.getGameInfo(), nkRoleBase, expanseStr);
                        }
                    });
                    break;
                case 3:
                    NKBaseSDK.getInstance().roleLevelup(
                            nkRoleBase.getRole_id(), nkRoleBase.getRole_name(), nkRoleBase.getLevel() + "", nkRoleBase.getServer_id(), nkRoleBase.getServer_name(), nkRoleBase.getGuild_name(), createTime);
                    NKBaseSDK.getInstance().getSingleThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            NKDataSDK.getInstance().roleLevelUpData(NKDataCenter.getInstance().getStringData("uuid"), time,
                                    MiriRixUtil.getGameInfo(), nkRoleBase, expanseStr);
                        }
                    });
                    break;
                // Covers 0, negative values and anything above 3. No NKBaseSDK role call is made;
                // only offline data is queued.
                default:
                    NKBaseSDK.getInstance().getSingleThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            NKDataSDK.getInstance().offlineData(NKDataCenter.getInstance().getStringData("uuid"), time,
                                    MiriRixUtil.getGameInfo(), nkRoleBase, expanseStr);
                        }
                    });
                    break;
            }
            // Runs for every configID on the calling thread, usually before the queued data-SDK
            // task has run.
            submitData(configID, nkRoleBase);
        }
    }

    /**
     * Builds a flat JSON object of string values for submitCustomInfo. The type mapping matches
     * the switch in uploadRoleInfo: 1 createRole, 2 enterServer, 3 levelUp, and anything else
     * exitServer. Fields the role does not carry get fixed values.
     */
    public void submitData(int configID, NKRoleBase role) {
        final String ACTION_TYPE = "ACTION_360";
        NKLog.MiriRix.d("MiriRixObject submitData");
        JSONObject jsonObject = new JSONObject();
        try {
            if (configID == 1) {
                jsonObject.put("type", "createRole");
            } else if (configID == 2) {
                jsonObject.put("type", "enterServer");
            } else if (configID == 3) {
                jsonObject.put("type", "levelUp");
            } else {
                jsonObject.put("type", "exitServer");
            }
            jsonObject.put("zoneid", role.getServer_id());
            jsonObject.put("zonename", role.getServer_name());
            jsonObject.put("roleid", role.getRole_id());
            jsonObject.put("rolename", role.getRole_name());
            jsonObject.put("professionid", "0");
            jsonObject.put("profession", "无");
            jsonObject.put("gender", "无");
            jsonObject.put("rolelevel", role.getLevel() + "");
            jsonObject.put("power", "0");
            jsonObject.put("vip", "0");
            // The balance is a one-element array holding the diamond count. It is stored as a
            // string, not a nested array. With diamond 50, "balance" becomes the text
            // [{"balanceid":"0","balancename":"diamond","balancenum":"50"}].
            JSONArray balanceJson = new JSONArray();
            JSONObject balanceBody = new JSONObject();
            balanceBody.put("balanceid", "0");
            balanceBody.put("balancename", "diamond");
            balanceBody.put("balancenum", role.getDiamond() + "");
            balanceJson.put(balanceBody);
            jsonObject.put("balance", balanceJson.toString());
            jsonObject.put("partyid", "0");
            jsonObject.put("partyname", "无");
            jsonObject.put("partyroleid", "0");
            jsonObject.put("partyrolename", "无");
            jsonObject.put("friendlist", "无");
            NKBaseSDK.getInstance().submitCustomInfo(ACTION_TYPE, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the recharge to the data SDK only; no NKBaseSDK call is made. The work is queued on
     * the executor, so this bridge call returns at once.
     */
    @JavascriptInterface
    public void recharge(final int amount, final String productId, final String productName, final int price, final int count, final int discount, String roleObject, final String expanseStr, final String time) {
        NKLog.MiriRix.d("MiriRixObject recharge  " + amount + " " + productId + " " + productName + " " + price + "  " + count + " " + discount + " " + roleObject + " " + expanseStr + " " + time);
        final Gson gson = new Gson();
        final NKRoleBase nkRoleBase = gson.fromJson(roleObject, NKRoleBase.class);
        NKLog.MiriRix.d("recharge ");
        if (nkRoleBase == null) {
            NKLog.MiriRix.d("role data json error");
        } else {
            // Same empty-to-"" normalisation as uploadRoleInfo, with no createtime handling, so
            // create_time is whatever Gson read.
            if (TextUtils.isEmpty(nkRoleBase.getMap_id())) {
                nkRoleBase.setMap_id("");
            }
            if (TextUtils.isEmpty(nkRoleBase.getMap_name())) {
                nkRoleBase.setMap_name("");
            }

            NKBaseSDK.getInstance().getSingleThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    String uuid = NKDataCenter.getInstance().getStringData("uuid");
                    NKDataSDK.getInstance().rechargeData(uuid, amount, productId, productName, price, count, discount, time,
                            MiriRixUtil.getGameInfo(), nkRoleBase, expanseStr);
                }
            });
        }
    }

    /**
     * Reports item spending through costData on the executor. Invalid role JSON that yields null
     * is only logged.
     */
    @JavascriptInterface
    public void consumeMoney(final String itemID, final String itemName, final int itemNumber, final String roleObject, final String expanseStr, final String time) {
        NKLog.MiriRix.d("MiriRixObject consumeMoney  " + itemID + " " + itemName + " " + itemNumber + " " + roleObject + " " + expanseStr + " " + time);
        final Gson gson = new Gson();
        final NKRoleBase nkRoleBase = gson.fromJson(roleObject, NKRoleBase.class);
        if (nkRoleBase == null) {
            NKLog.MiriRix.d("role data json error");
        } else {
            if (TextUtils.isEmpty(nkRoleBase.getMap_id())) {
                nkRoleBase.setMap_id("");
            }
            if (TextUtils.isEmpty(nkRoleBase.getMap_name())) {
                nkRoleBase.setMap_name("");
            }
            NKBaseSDK.getInstance().getSingleThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    String uuid = NKDataCenter.getInstance().getStringData("uuid");
                    NKDataSDK.getInstance().costData(uuid, itemID, itemName, itemNumber, time, MiriRixUtil.getGameInfo(), nkRoleBase, expanseStr);
                }
            });
        }
    }

    /**
     * Reports a custom event; objData must be a JSON object string.
     */
    @JavascriptInterface
    public void customData(final String description, final String objData, final String roleObject, final String expanseStr, final String time) {
        NKLog.MiriRix.d("MiriRixObject customData  " + description + " " + objData + " " + roleObject + " " + expanseStr + " " + time);
        final Gson gson = new Gson();
        final NKRoleBase nkRoleBase = gson.fromJson(roleObject, NKRoleBase.class);
        if (nkRoleBase == null) {
            NKLog.MiriRix.d("role data json error");
        } else {
            if (TextUtils.isEmpty(nkRoleBase.getMap_id())) {
                nkRoleBase.setMap_id("");
            }
            if (TextUtils.isEmpty(nkRoleBase.getMap_name())) {
                nkRoleBase.setMap_name("");
            }
            NKBaseSDK.getInstance().getSingleThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    String uuid = NKDataCenter.getInstance().getStringData("uuid");
                    try {
                        // Parsed inside the task, so invalid objData is caught and printed there
                        // and the event is dropped. The page is never told, because the bridge
                        // call has already returned.
                        JSONObject jsonObject = new JSONObject(objData);
                        NKDataSDK.getInstance().userDefinedData(uuid, description, jsonObject,
                                time, MiriRixUtil.getGameInfo(), nkRoleBase, expanseStr);
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Unlike recharge and consumeMoney, this calls the data SDK directly on the bridge thread
     * instead of queuing it.
     */
    @JavascriptInterface
    public void joinGuild(String type, String guildId, String guildName, String roleObject, String expanseStr, String time) {
        NKLog.MiriRix.d("MiriRixObject joinGuild  " + type + " " + guildId + " " + guildName + " " + roleObject + " " + expanseStr + " " + time);
        final Gson gson = new Gson();
        final NKRoleBase nkRoleBase = gson.fromJson(roleObject, NKRoleBase.class);
        if (nkRoleBase == null) {
            NKLog.MiriRix.d("role data json error");
        } else {
            if (TextUtils.isEmpty(nkRoleBase.getMap_id())) {
                nkRoleBase.setMap_id("");
            }
            if (TextUtils.isEmpty(nkRoleBase.getMap_name())) {
                nkRoleBase.setMap_name("");
            }
            // The uuid is read at call time on the bridge thread.
            String uuid = NKDataCenter.getInstance().getStringData("uuid");
            NKDataSDK.getInstance().joinGuildData(type, uuid, guildId, guildName, time, MiriRixUtil.getGameInfo(), nkRoleBase, expanseStr);
        }
    }

    /**
     * Also runs synchronously on the bridge thread. The amount goes to the SDK as an int.
     */
    @JavascriptInterface
    public void gift(String itemId, String name, int amount, String fromUserName, String fromUserId, String roleObject, String expanseStr, String time) {
        NKLog.MiriRix.d("MiriRixObject gift  " + itemId + " " + name + " " + fromUserName + " " + amount + " " + fromUserId + " " + roleObject + " " + expanseStr + " " + time);
        final Gson gson = new Gson();
        final NKRoleBase nkRoleBase = gson.fromJson(roleObject, NKRoleBase.class);
        if (nkRoleBase == null) {
            NKLog.MiriRix.d("role data json error");
        } else {
            if (TextUtils.isEmpty(nkRoleBase.getMap_id())) {
                nkRoleBase.setMap_id("");
            }
            if (TextUtils.isEmpty(nkRoleBase.getMap_name())) {
                nkRoleBase.setMap_name("");
            }
            String uuid = NKDataCenter.getInstance().getStringData("uuid");
            NKDataSDK.getInstance().gift(uuid, itemId, name, amount, fromUserName, fromUserId, time, MiriRixUtil.getGameInfo(), nkRoleBase, expanseStr);
        }
    }

    /**
     * Must be forwarded from the activity's permission callback. It acts only on API 23 and above
     * and only for the storage request code.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 版本大于6.0，需要重新设置权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == NKConsts.REQUEST_CODE_WRITE_STORAGE) {
            // Walks grantResults by index and reads the permission at the same index. It returns
            // at the first WRITE_EXTERNAL_STORAGE entry, so later entries are not checked.
            for (int i = 0; i < grantResults.length; i++) {
                String permission = permissions[i];
                if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {// 表示用户开启了相应权限
                        // nothing to do
                    } else {// 表示用户关闭了访问图片权限
                        // A denial reports error code 2 with an empty payload to the function
                        // saved by share. A grant sends nothing to the page.
                        createQrCodeCallback(2, "");
                    }
                    return;
                }
            }
        }
    }

    @JavascriptInterface
    public void share(String shareType, String qrcodeCallback) {
        NKLog.MiriRix.d("share");
        // Saved for createQrCodeCallback, which the storage-permission denial uses.
        qrCodeCallback = qrcodeCallback;

        final String title = NKUtil.getStringFromResource(mActivity, "app_name");
        final String desc = NKUtil.getStringFromResource(mActivity, "nkw_share_text");
        NKLog.MiriRix.d("开始分享: " + imagePath);


        final String url = NKDataCenter.getInstance().getStringData("share_url");

        // Any value starting with "http", including https, is used as is. Otherwise the fixed
        // fallback URL is shared.
        if (!url.startsWith("http")) {
            final String backup = "http://share.example/?token=YOUR_SHARE_TOKEN";
            ((GameActivity) mActivity).share(shareType, imagePath, backup, title, desc);
        } else {
            ((GameActivity) mActivity).share(shareType, imagePath, url, title, desc);
        }
    }

    /**
     * Sends the result to the page as name(code,'payload'). For example, code 2 with an empty
     * payload becomes cb(2,'') for a saved name cb. When no name is saved, nothing happens.
     */
    private void createQrCodeCallback(final int errorCode, final String base64Str) {
        if (!qrCodeCallback.isEmpty())
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String jsCode = qrCodeCallback + "(" + errorCode + ",'" + base64Str + "')";
                    NKLog.MiriRix.d("jsCode = " + jsCode);
                    callbackQrCodeJs(jsCode);
                }
            });

    }

    private void callbackQrCodeJs(final String jsCode) {
        // evaluateJavascript exists from API 19 (KITKAT); older devices fall back to the
        // javascript: URL path in callJavascript.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The script's return value is received and ignored.
                    mWebView.evaluateJavascript(String.format("javascript:%s", jsCode), new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            //此处为js返回的结果
                        }
                    });
                }
            });
        } else {
            callJavascript(jsCode);
        }
    }

    /**
     * Shows the error code in a toast every time. It calls the page only when a share callback
     * name has been stored.
     */
    public void shareCallback(final int errorCode) {
        NKUtil.showCustomToastMessage(mActivity, "分享结果=" + errorCode);
        if (!shareCallback.isEmpty()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Here the page function gets a single argument, for example cb(0).
                    String jsCode = shareCallback + "(" + errorCode + ")";
                    NKLog.MiriRix.d("jsCode = " + jsCode);
                    callJavascript(jsCode);
                }
            });
        }
    }

    /**
     * Forwards the mission start to the data SDK on the bridge thread, after the usual null check
     * and map normalisation.
     */
    @JavascriptInterface
    public void beginMission(String missionId, String missionName, String roleObject, String expanseStr, String time) {
        NKLog.MiriRix.d("beginMission" + roleObject);
        final Gson gson = new Gson();
        final NKRoleBase nkRoleBase = gson.fromJson(roleObject, NKRoleBase.class);
        if (nkRoleBase == null) {
            NKLog.MiriRix.d("role data json error");
        } else {
            if (TextUtils.isEmpty(nkRoleBase.getMap_id())) {
                nkRoleBase.setMap_id("");
            }
            if (TextUtils.isEmpty(nkRoleBase.getMap_name())) {
                nkRoleBase.setMap_name("");
            }
            NKDataSDK.getInstance().beginMission(missionId, missionName, MiriRixUtil.getGameInfo(), nkRoleBase, expanseStr, time);
        }
    }

    /**
     * Mirrors beginMission for the mission end, with the same arguments and the same synchronous
     * call.
     */
    @JavascriptInterface
    public void finishMission(String missionId, String missionName, String roleObject, String expanseStr, String time) {
        NKLog.MiriRix.d("finishMission" + roleObject);
        final Gson gson = new Gson();
        final NKRoleBase nkRoleBase = gson.fromJson(roleObject, NKRoleBase.class);
        if (nkRoleBase == null) {
            NKLog.MiriRix.d("role data json error");
        } else {
            if (TextUtils.isEmpty(nkRoleBase.getMap_id())) {
                nkRoleBase.setMap_id("");
            }
            if (TextUtils.isEmpty(nkRoleBase.getMap_name())) {
                nkRoleBase.setMap_name("");
            }
            NKDataSDK.getInstance().finishMission(missionId, missionName, MiriRixUtil.getGameInfo(), nkRoleBase, expanseStr, time);
        }
    }
}
